#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path,
# merges their assets with the app's, and runs Debian's aapt to make R for the app and each library.
set -e
t=target
mkdir -p $t/classes $t/assets $t/generated-sources/r $t/test-config/com/android/tools
res=(-S src/main/res) pk=()
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
for a in $t/aars/*.aar; do
  d=${a%.aar}; [ -d $d ] || unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  [ -d $d/assets ] && cp -r $d/assets/. $t/assets/
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.belvarex.slybroadcast\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" "$PWD/$t/assets" > $t/test-config/com/android/tools/test_config.properties
