#!/bin/bash
# Makes the self-signed certificate of the API stand-in (stubs/server/stubserver/ApiServer.java):
# target/stubserver.p12, naming every host of stubs/hosts, so the default host-name check passes.
set -e
ks=target/stubserver.p12
[ $ks -nt stubs/hosts ] && exit 0
mkdir -p target && rm -f $ks
san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -noprompt -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver \
  -ext SAN=$san -storetype PKCS12 -keystore $ks -storepass changeit -keypass changeit
