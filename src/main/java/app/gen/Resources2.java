/*
 * Holds tables of Android resource IDs as static int constants, grouped into nested classes by
 * resource kind, with no methods and no state beyond the constants. Most tables assign hex
 * literals to short names. AppStrings, LayoutRes, IdRes and DrawableRes, and part of Styleable,
 * instead copy fields of the imported R class under readable names. A literal-valued constant is a
 * compile-time constant, so javac copies its value into every class that reads it. Changing one
 * therefore means recompiling its readers, and such a value never follows a change to R. The
 * aliases take R's value when their nested class is initialized.
 */
package app.gen;

import com.belvarex.slybroadcast.R;

/**
 * Nothing is declared on the outer class itself. Every value is reached as Resources2.Kind.name,
 * through one of its fifteen nested classes.
 */
public final class Resources2 {
  /**
   * This constructor is private and never called, so no Resources2 object can exist. Each nested
   * class below repeats the same pattern, because they are pure constant holders.
   */
  private Resources2() {}

  /**
   * Lists fifteen animation IDs, a to o. In this table, as in every literal-valued table here, the
   * values rise with the name order: a = 0x7f01000c is the lowest and o = 0x7f01003a the highest.
   */
  public static final class Anim {
    private Anim() {}

    /**
     * This is a compile-time constant, so a caller's bytecode holds 0x7f01000c itself rather than
     * a reference to Anim.a. Editing it has no effect on readers until they are recompiled.
     */
    public static final int a = 0x7f01000c;

    public static final int b = 0x7f01000d;

    public static final int c = 0x7f01001a;

    public static final int d = 0x7f01001f;

    public static final int e = 0x7f010020;

    public static final int f = 0x7f010031;

    public static final int g = 0x7f010032;

    public static final int h = 0x7f010033;

    public static final int i = 0x7f010034;

    public static final int j = 0x7f010035;

    public static final int k = 0x7f010036;

    public static final int l = 0x7f010037;

    public static final int m = 0x7f010038;

    public static final int n = 0x7f010039;

    public static final int o = 0x7f01003a;
  }

  /**
   * Holds two attribute IDs. Their values reappear, written as literals rather than references, as
   * the single elements of Styleable.c (equal to Attr.a) and Styleable.a (equal to Attr.b).
   * Changing one here means changing the matching array too, or they stop agreeing.
   */
  public static final class Attr {
    private Attr() {}

    public static final int a = 0x7f0301fd;

    public static final int b = 0x7f0301fe;
  }

  /**
   * Lists twenty-four color IDs, a to x, which rise with the name. The steps are uneven: s =
   * 0x7f050070 is followed by t = 0x7f0500a3.
   */
  public static final class Color {
    private Color() {}

    public static final int a = 0x7f05004e;

    public static final int b = 0x7f050055;

    public static final int c = 0x7f050060;

    public static final int d = 0x7f050061;

    public static final int e = 0x7f050062;

    public static final int f = 0x7f050063;

    public static final int g = 0x7f050064;

    public static final int h = 0x7f050065;

    public static final int i = 0x7f050066;

    public static final int j = 0x7f050067;

    public static final int k = 0x7f050068;

    public static final int l = 0x7f050069;

    public static final int m = 0x7f05006a;

    public static final int n = 0x7f05006b;

    public static final int o = 0x7f05006c;

    public static final int p = 0x7f05006d;

    public static final int q = 0x7f05006e;

    public static final int r = 0x7f05006f;

    public static final int s = 0x7f050070;

    public static final int t = 0x7f0500a3;

    public static final int u = 0x7f0500a5;

    public static final int v = 0x7f0500a8;

    public static final int w = 0x7f0500a9;

    /**
     * x = 0x7f05034e is far above w = 0x7f0500a9. This makes x the highest color ID here by a wide
     * margin.
     */
    public static final int x = 0x7f05034e;
  }

  /**
   * Holds a single dimension ID.
   */
  public static final class Dimen {
    private Dimen() {}

    public static final int a = 0x7f0600a3;
  }

  /**
   * The fields are declared in ASCII name order, upper case first, but ordered by value the names
   * run a to z and then A to Y. For example, z = 0x7f0700c3 sits just below A = 0x7f0700c7. Java
   * names are case-sensitive, so a and A are separate constants with different values.
   */
  public static final class Drawable {
    private Drawable() {}

    public static final int A = 0x7f0700c7;

    public static final int B = 0x7f0700cc;

    public static final int C = 0x7f0700cd;

    public static final int D = 0x7f0700ce;

    public static final int E = 0x7f0700cf;

    public static final int F = 0x7f0700d0;

    public static final int G = 0x7f0700d1;

    public static final int H = 0x7f0700d2;

    public static final int I = 0x7f0700d3;

    public static final int J = 0x7f0700d5;

    public static final int K = 0x7f0700d6;

    public static final int L = 0x7f0700d7;

    public static final int M = 0x7f0700d8;

    public static final int N = 0x7f0700d9;

    public static final int O = 0x7f0700da;

    public static final int P = 0x7f0700db;

    public static final int Q = 0x7f0700dc;

    public static final int R = 0x7f0700dd;

    public static final int S = 0x7f0700de;

    public static final int T = 0x7f0700df;

    /**
     * Between T and U the values jump, from T = 0x7f0700df to U = 0x7f070128. V to Y then continue
     * upward from U.
     */
    public static final int U = 0x7f070128;

    public static final int V = 0x7f07012b;

    public static final int W = 0x7f07012c;

    public static final int X = 0x7f07012d;

    public static final int Y = 0x7f07012e;

    /**
     * At 0x7f070077, a is the lowest drawable ID in the table, though it is declared after the
     * upper-case names.
     */
    public static final int a = 0x7f070077;

    public static final int b = 0x7f070078;

    public static final int c = 0x7f07007b;

    public static final int d = 0x7f07007c;

    public static final int e = 0x7f07007d;

    public static final int f = 0x7f07007e;

    public static final int g = 0x7f07007f;

    public static final int h = 0x7f070080;

    public static final int i = 0x7f070081;

    public static final int j = 0x7f070082;

    public static final int k = 0x7f070083;

    public static final int l = 0x7f07009e;

    public static final int m = 0x7f0700ac;

    public static final int n = 0x7f0700ad;

    public static final int o = 0x7f0700ae;

    public static final int p = 0x7f0700af;

    public static final int q = 0x7f0700b0;

    public static final int r = 0x7f0700b1;

    public static final int s = 0x7f0700b4;

    public static final int t = 0x7f0700b6;

    public static final int u = 0x7f0700b7;

    public static final int v = 0x7f0700b8;

    public static final int w = 0x7f0700bb;

    public static final int x = 0x7f0700bc;

    public static final int y = 0x7f0700bd;

    public static final int z = 0x7f0700c3;
  }

  /**
   * Ordered by value, the names run a to z, A to Z, a0 to z0, A0 to Z0, and so on through a3 to z3
   * and A3 to Z3, then a4 to d4. Each run starts just above the end of the previous one, for
   * example Z = 0x7f0800fe and a0 = 0x7f0800ff. The source lists them by letter instead, so
   * neighbouring lines can be far apart in value.
   */
  public static final class Id {
    private Id() {}

    /**
     * The five names sharing a letter fall in five different value runs: A = 0x7f08009b, A0 =
     * 0x7f080125, A1 = 0x7f0801ea, A2 = 0x7f08028b and A3 = 0x7f0802c0. Upper-case names carry
     * digits 0 to 3 only.
     */
    public static final int A = 0x7f08009b;

    public static final int A0 = 0x7f080125;

    public static final int A1 = 0x7f0801ea;

    public static final int A2 = 0x7f08028b;

    public static final int A3 = 0x7f0802c0;

    public static final int B = 0x7f08009c;

    public static final int B0 = 0x7f080126;

    public static final int B1 = 0x7f0801eb;

    public static final int B2 = 0x7f08028c;

    public static final int B3 = 0x7f0802c1;

    public static final int C = 0x7f0800bd;

    public static final int C0 = 0x7f080127;

    public static final int C1 = 0x7f0801ec;

    public static final int C2 = 0x7f08028d;

    public static final int C3 = 0x7f0802c2;

    public static final int D = 0x7f0800be;

    public static final int D0 = 0x7f08012a;

    public static final int D1 = 0x7f0801ed;

    public static final int D2 = 0x7f08028e;

    public static final int D3 = 0x7f0802c3;

    public static final int E = 0x7f0800bf;

    public static final int E0 = 0x7f080134;

    public static final int E1 = 0x7f0801ee;

    public static final int E2 = 0x7f08028f;

    public static final int E3 = 0x7f0802c4;

    public static final int F = 0x7f0800c0;

    public static final int F0 = 0x7f080135;

    public static final int F1 = 0x7f0801ef;

    public static final int F2 = 0x7f080290;

    public static final int F3 = 0x7f0802c5;

    public static final int G = 0x7f0800c1;

    public static final int G0 = 0x7f080136;

    public static final int G1 = 0x7f0801f0;

    public static final int G2 = 0x7f080291;

    public static final int G3 = 0x7f0802c6;

    public static final int H = 0x7f0800c2;

    public static final int H0 = 0x7f080137;

    public static final int H1 = 0x7f0801f1;

    public static final int H2 = 0x7f080292;

    public static final int H3 = 0x7f0802c7;

    public static final int I = 0x7f0800c3;

    public static final int I0 = 0x7f080138;

    public static final int I1 = 0x7f0801f2;

    public static final int I2 = 0x7f080293;

    public static final int I3 = 0x7f0802c8;

    public static final int J = 0x7f0800cb;

    public static final int J0 = 0x7f080139;

    public static final int J1 = 0x7f0801f3;

    public static final int J2 = 0x7f080294;

    public static final int J3 = 0x7f0802c9;

    public static final int K = 0x7f0800cc;

    public static final int K0 = 0x7f08013a;

    public static final int K1 = 0x7f0801f4;

    public static final int K2 = 0x7f080295;

    public static final int K3 = 0x7f0802ca;

    public static final int L = 0x7f0800cd;

    public static final int L0 = 0x7f08013b;

    public static final int L1 = 0x7f0801f5;

    public static final int L2 = 0x7f080296;

    public static final int L3 = 0x7f0802cb;

    public static final int M = 0x7f0800ce;

    public static final int M0 = 0x7f08013c;

    public static final int M1 = 0x7f0801f6;

    public static final int M2 = 0x7f080297;

    public static final int M3 = 0x7f0802cc;

    public static final int N = 0x7f0800cf;

    public static final int N0 = 0x7f08013d;

    public static final int N1 = 0x7f0801f7;

    public static final int N2 = 0x7f080298;

    public static final int N3 = 0x7f0802cd;

    public static final int O = 0x7f0800d0;

    public static final int O0 = 0x7f08013e;

    public static final int O1 = 0x7f0801f8;

    public static final int O2 = 0x7f080299;

    public static final int O3 = 0x7f0802ce;

    public static final int P = 0x7f0800d1;

    public static final int P0 = 0x7f08013f;

    public static final int P1 = 0x7f0801f9;

    public static final int P2 = 0x7f08029a;

    public static final int P3 = 0x7f0802cf;

    public static final int Q = 0x7f0800d2;

    public static final int Q0 = 0x7f080140;

    public static final int Q1 = 0x7f0801fa;

    public static final int Q2 = 0x7f08029b;

    public static final int Q3 = 0x7f0802d0;

    public static final int R = 0x7f0800d3;

    public static final int R0 = 0x7f080141;

    public static final int R1 = 0x7f0801fb;

    public static final int R2 = 0x7f08029c;

    public static final int R3 = 0x7f0802d1;

    public static final int S = 0x7f0800d4;

    public static final int S0 = 0x7f080142;

    public static final int S1 = 0x7f0801fe;

    public static final int S2 = 0x7f08029d;

    public static final int S3 = 0x7f0802d2;

    public static final int T = 0x7f0800d5;

    public static final int T0 = 0x7f080149;

    public static final int T1 = 0x7f0801ff;

    public static final int T2 = 0x7f08029e;

    public static final int T3 = 0x7f0802d3;

    public static final int U = 0x7f0800d6;

    public static final int U0 = 0x7f08014a;

    public static final int U1 = 0x7f080200;

    public static final int U2 = 0x7f08029f;

    public static final int U3 = 0x7f0802d4;

    public static final int V = 0x7f0800d7;

    public static final int V0 = 0x7f08014b;

    public static final int V1 = 0x7f080206;

    public static final int V2 = 0x7f0802a0;

    public static final int V3 = 0x7f0802d5;

    public static final int W = 0x7f0800ed;

    public static final int W0 = 0x7f08014c;

    public static final int W1 = 0x7f080207;

    public static final int W2 = 0x7f0802a1;

    public static final int W3 = 0x7f0802d6;

    public static final int X = 0x7f0800ee;

    public static final int X0 = 0x7f08014d;

    public static final int X1 = 0x7f080219;

    public static final int X2 = 0x7f0802a2;

    public static final int X3 = 0x7f0802d7;

    public static final int Y = 0x7f0800f8;

    public static final int Y0 = 0x7f08014e;

    public static final int Y1 = 0x7f08021d;

    public static final int Y2 = 0x7f0802a3;

    public static final int Y3 = 0x7f0802de;

    /**
     * Z = 0x7f0800fe ends the upper-case run without a digit. The very next value, 0x7f0800ff, is
     * a0.
     */
    public static final int Z = 0x7f0800fe;

    public static final int Z0 = 0x7f08014f;

    public static final int Z1 = 0x7f080240;

    public static final int Z2 = 0x7f0802a4;

    public static final int Z3 = 0x7f0802df;

    /**
     * At 0x7f080007, a is the lowest ID in the table. Only the letters a to d reach a fourth
     * digit, and d4 = 0x7f0802ef is the highest ID of all.
     */
    public static final int a = 0x7f080007;

    public static final int a0 = 0x7f0800ff;

    public static final int a1 = 0x7f080150;

    public static final int a2 = 0x7f080241;

    public static final int a3 = 0x7f0802a5;

    public static final int a4 = 0x7f0802e0;

    public static final int b = 0x7f080008;

    public static final int b0 = 0x7f080100;

    public static final int b1 = 0x7f080153;

    public static final int b2 = 0x7f080242;

    public static final int b3 = 0x7f0802a6;

    public static final int b4 = 0x7f0802e6;

    public static final int c = 0x7f080009;

    public static final int c0 = 0x7f080101;

    public static final int c1 = 0x7f0801b7;

    public static final int c2 = 0x7f080243;

    public static final int c3 = 0x7f0802a7;

    public static final int c4 = 0x7f0802e9;

    public static final int d = 0x7f08000a;

    public static final int d0 = 0x7f080103;

    public static final int d1 = 0x7f0801bf;

    public static final int d2 = 0x7f080244;

    public static final int d3 = 0x7f0802a9;

    /**
     * d4 is the highest value in this table. Every other name, including Z3 = 0x7f0802df, is
     * lower.
     */
    public static final int d4 = 0x7f0802ef;

    public static final int e = 0x7f08000b;

    public static final int e0 = 0x7f080104;

    public static final int e1 = 0x7f0801c0;

    public static final int e2 = 0x7f080245;

    public static final int e3 = 0x7f0802aa;

    public static final int f = 0x7f08000c;

    public static final int f0 = 0x7f08010a;

    public static final int f1 = 0x7f0801c1;

    public static final int f2 = 0x7f080246;

    public static final int f3 = 0x7f0802ab;

    public static final int g = 0x7f08000d;

    public static final int g0 = 0x7f08010b;

    public static final int g1 = 0x7f0801c2;

    public static final int g2 = 0x7f080247;

    public static final int g3 = 0x7f0802ac;

    public static final int h = 0x7f08000e;

    public static final int h0 = 0x7f08010c;

    public static final int h1 = 0x7f0801c3;

    public static final int h2 = 0x7f080248;

    public static final int h3 = 0x7f0802ad;

    public static final int i = 0x7f08000f;

    public static final int i0 = 0x7f08010d;

    public static final int i1 = 0x7f0801c7;

    public static final int i2 = 0x7f080249;

    public static final int i3 = 0x7f0802ae;

    public static final int j = 0x7f080010;

    public static final int j0 = 0x7f08010e;

    public static final int j1 = 0x7f0801ca;

    public static final int j2 = 0x7f08024a;

    public static final int j3 = 0x7f0802af;

    public static final int k = 0x7f080059;

    public static final int k0 = 0x7f08010f;

    public static final int k1 = 0x7f0801d4;

    public static final int k2 = 0x7f08024b;

    public static final int k3 = 0x7f0802b0;

    public static final int l = 0x7f080067;

    public static final int l0 = 0x7f080110;

    public static final int l1 = 0x7f0801d5;

    public static final int l2 = 0x7f08024f;

    public static final int l3 = 0x7f0802b1;

    public static final int m = 0x7f080069;

    public static final int m0 = 0x7f080111;

    public static final int m1 = 0x7f0801d6;

    public static final int m2 = 0x7f080260;

    public static final int m3 = 0x7f0802b2;

    public static final int n = 0x7f08006a;

    public static final int n0 = 0x7f080112;

    public static final int n1 = 0x7f0801d7;

    public static final int n2 = 0x7f08027e;

    public static final int n3 = 0x7f0802b3;

    public static final int o = 0x7f08006b;

    public static final int o0 = 0x7f080113;

    public static final int o1 = 0x7f0801d8;

    public static final int o2 = 0x7f08027f;

    public static final int o3 = 0x7f0802b4;

    public static final int p = 0x7f08006c;

    public static final int p0 = 0x7f080114;

    public static final int p1 = 0x7f0801d9;

    public static final int p2 = 0x7f080280;

    public static final int p3 = 0x7f0802b5;

    public static final int q = 0x7f08006d;

    public static final int q0 = 0x7f080115;

    public static final int q1 = 0x7f0801da;

    public static final int q2 = 0x7f080281;

    public static final int q3 = 0x7f0802b6;

    public static final int r = 0x7f08006e;

    public static final int r0 = 0x7f080116;

    public static final int r1 = 0x7f0801db;

    public static final int r2 = 0x7f080282;

    public static final int r3 = 0x7f0802b7;

    public static final int s = 0x7f08006f;

    public static final int s0 = 0x7f080117;

    public static final int s1 = 0x7f0801dc;

    public static final int s2 = 0x7f080283;

    public static final int s3 = 0x7f0802b8;

    public static final int t = 0x7f080070;

    public static final int t0 = 0x7f080118;

    public static final int t1 = 0x7f0801dd;

    public static final int t2 = 0x7f080284;

    public static final int t3 = 0x7f0802b9;

    public static final int u = 0x7f080078;

    public static final int u0 = 0x7f080119;

    public static final int u1 = 0x7f0801de;

    public static final int u2 = 0x7f080285;

    public static final int u3 = 0x7f0802ba;

    public static final int v = 0x7f080079;

    public static final int v0 = 0x7f08011a;

    public static final int v1 = 0x7f0801df;

    public static final int v2 = 0x7f080286;

    public static final int v3 = 0x7f0802bb;

    public static final int w = 0x7f08007a;

    public static final int w0 = 0x7f08011b;

    public static final int w1 = 0x7f0801e0;

    public static final int w2 = 0x7f080287;

    public static final int w3 = 0x7f0802bc;

    public static final int x = 0x7f08007b;

    public static final int x0 = 0x7f08011e;

    public static final int x1 = 0x7f0801e1;

    public static final int x2 = 0x7f080288;

    public static final int x3 = 0x7f0802bd;

    public static final int y = 0x7f08007c;

    public static final int y0 = 0x7f08011f;

    public static final int y1 = 0x7f0801e8;

    public static final int y2 = 0x7f080289;

    public static final int y3 = 0x7f0802be;

    public static final int z = 0x7f080086;

    public static final int z0 = 0x7f080120;

    public static final int z1 = 0x7f0801e9;

    public static final int z2 = 0x7f08028a;

    public static final int z3 = 0x7f0802bf;
  }

  /**
   * Ordered by value, the names run a to z and then A to M, so z = 0x7f0b004c sits just below A =
   * 0x7f0b004d. The layout that LayoutRes names comes from R and is not one of these literals.
   */
  public static final class Layout {
    private Layout() {}

    public static final int A = 0x7f0b004d;

    public static final int B = 0x7f0b004f;

    public static final int C = 0x7f0b0050;

    public static final int D = 0x7f0b0051;

    public static final int E = 0x7f0b0052;

    public static final int F = 0x7f0b0053;

    public static final int G = 0x7f0b0054;

    public static final int H = 0x7f0b0055;

    public static final int I = 0x7f0b0056;

    public static final int J = 0x7f0b0057;

    public static final int K = 0x7f0b0058;

    public static final int L = 0x7f0b009f;

    public static final int M = 0x7f0b00a3;

    /**
     * a = 0x7f0b001d is the lowest layout ID here. The values step by one through q, then jump to
     * r = 0x7f0b0044.
     */
    public static final int a = 0x7f0b001d;

    public static final int b = 0x7f0b001e;

    public static final int c = 0x7f0b001f;

    public static final int d = 0x7f0b0020;

    public static final int e = 0x7f0b0021;

    public static final int f = 0x7f0b0022;

    public static final int g = 0x7f0b0023;

    public static final int h = 0x7f0b0024;

    public static final int i = 0x7f0b0025;

    public static final int j = 0x7f0b0026;

    public static final int k = 0x7f0b0027;

    public static final int l = 0x7f0b0028;

    public static final int m = 0x7f0b0029;

    public static final int n = 0x7f0b002a;

    public static final int o = 0x7f0b002b;

    public static final int p = 0x7f0b002c;

    public static final int q = 0x7f0b002d;

    public static final int r = 0x7f0b0044;

    public static final int s = 0x7f0b0045;

    public static final int t = 0x7f0b0046;

    public static final int u = 0x7f0b0047;

    public static final int v = 0x7f0b0048;

    public static final int w = 0x7f0b0049;

    public static final int x = 0x7f0b004a;

    public static final int y = 0x7f0b004b;

    public static final int z = 0x7f0b004c;
  }

  /**
   * Holds a single mipmap ID.
   */
  public static final class Mipmap {
    private Mipmap() {}

    public static final int a = 0x7f0e0000;
  }

  /**
   * This class is named String, so inside Resources2 and all of its nested classes the simple name
   * String means this class, not java.lang.String. Code added here that needs text must write
   * java.lang.String in full. The names run a to z and then A to W, rising with the value.
   */
  public static final class String {
    private String() {}

    /**
     * At 0x7f110000, a is the lowest string ID listed. The next one, b, is 0x7f11001e.
     */
    public static final int a = 0x7f110000;

    public static final int b = 0x7f11001e;

    public static final int c = 0x7f110020;

    public static final int d = 0x7f110021;

    public static final int e = 0x7f11002b;

    public static final int f = 0x7f11002c;

    public static final int g = 0x7f11002e;

    public static final int h = 0x7f110030;

    public static final int i = 0x7f110031;

    public static final int j = 0x7f110032;

    public static final int k = 0x7f110033;

    public static final int l = 0x7f110034;

    public static final int m = 0x7f110035;

    public static final int n = 0x7f110037;

    public static final int o = 0x7f110039;

    public static final int p = 0x7f11003a;

    public static final int q = 0x7f11003b;

    public static final int r = 0x7f11003c;

    public static final int s = 0x7f11003e;

    public static final int t = 0x7f11003f;

    public static final int u = 0x7f110041;

    public static final int v = 0x7f110042;

    public static final int w = 0x7f110043;

    public static final int x = 0x7f110044;

    public static final int y = 0x7f110045;

    public static final int z = 0x7f110046;

    /**
     * A continues straight after z by value: z = 0x7f110046 and A = 0x7f110047.
     */
    public static final int A = 0x7f110047;

    public static final int B = 0x7f110053;

    public static final int C = 0x7f110054;

    public static final int D = 0x7f110055;

    public static final int E = 0x7f110056;

    public static final int F = 0x7f110057;

    public static final int G = 0x7f110058;

    public static final int H = 0x7f110059;

    public static final int I = 0x7f11005a;

    public static final int J = 0x7f11005e;

    public static final int K = 0x7f110076;

    public static final int L = 0x7f11008d;

    public static final int M = 0x7f11008e;

    /**
     * N = 0x7f1100d1 follows M = 0x7f11008e. The remaining names up to W = 0x7f1100ee are the
     * highest in the table.
     */
    public static final int N = 0x7f1100d1;

    public static final int O = 0x7f1100d8;

    public static final int P = 0x7f1100d9;

    public static final int Q = 0x7f1100db;

    public static final int R = 0x7f1100de;

    public static final int S = 0x7f1100df;

    public static final int T = 0x7f1100e7;

    public static final int U = 0x7f1100e9;

    public static final int V = 0x7f1100ed;

    public static final int W = 0x7f1100ee;
  }

  /**
   * Holds five style IDs, a to e, rising with the name. a = 0x7f12000c is well below b =
   * 0x7f120125.
   */
  public static final class Style {
    private Style() {}

    public static final int a = 0x7f12000c;

    public static final int b = 0x7f120125;

    public static final int c = 0x7f120126;

    public static final int d = 0x7f12013b;

    public static final int e = 0x7f12014a;
  }

  /**
   * This table mixes both kinds of field. It has literal int constants and one-element literal
   * arrays, and also aliases of R's CircleImageView and ClearableEditText entries. An int[] field
   * is never a compile-time constant, so readers reach the array object at run time instead of
   * getting a copied value.
   */
  public static final class Styleable {
    private Styleable() {}

    public static final int b = 0;

    public static final int d = 0;

    /**
     * This array has exactly one element, equal to Attr.b, so 0 is its only valid index. Any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] a = { 0x7f0301fe };

    /**
     * This array has exactly one element, equal to Attr.a, so 0 is its only valid index.
     */
    public static final int[] c = { 0x7f0301fd };

    /**
     * Assigning an array copies only the reference, so this field and R.styleable.CircleImageView
     * name the same array object.
     */
    public static final int[] CircleImageView = R.styleable.CircleImageView;

    /**
     * By Android's styleable convention, this is the position of the border width attribute within
     * the CircleImageView array. It is the index passed to a TypedArray getter after obtaining
     * attributes with that array.
     */
    public static final int CircleImageView_border_width = R.styleable.CircleImageView_border_width;

    public static final int CircleImageView_border_color = R.styleable.CircleImageView_border_color;

    public static final int CircleImageView_border_overlay = R.styleable.CircleImageView_border_overlay;

    public static final int CircleImageView_fill_color = R.styleable.CircleImageView_fill_color;

    /**
     * This is the same array object as R.styleable.ClearableEditText, shared rather than copied.
     */
    public static final int[] ClearableEditText = R.styleable.ClearableEditText;

    /**
     * This is the index of the icon color attribute within the ClearableEditText array, read the
     * same way as the CircleImageView indexes.
     */
    public static final int ClearableEditText_iconColor = R.styleable.ClearableEditText_iconColor;
  }

  /**
   * Strings of the fingerprint lock. rememberPasswordKey is used as a preference key.
   */
  public static final class AppStrings {
    /**
     * Each field takes its value from the field of R.string with the same name when AppStrings is
     * initialized. Renaming a string resource therefore means editing only the right-hand side,
     * while callers keep the names used here.
     */
    private AppStrings() {}

    public static final int cancelLabel = R.string.cancelLabel;
    public static final int unlockLabel = R.string.unlockLabel;
    public static final int usePasswordLabel = R.string.usePasswordLabel;
    public static final int enterPasswordMessage = R.string.enterPasswordMessage;
    public static final int passwordMismatchToast = R.string.passwordMismatchToast;
    public static final int wrongPasswordToast = R.string.wrongPasswordToast;
    public static final int dialogTitle = R.string.dialogTitle;
    /**
     * Like every field here, this holds an int resource ID, not the text of the key. The string
     * has to be looked up from resources before it can be used as one.
     */
    public static final int rememberPasswordKey = R.string.rememberPasswordKey;
    public static final int securityMessage = R.string.securityMessage;
    public static final int positiveLabel = R.string.positiveLabel;
    public static final int negativeLabel = R.string.negativeLabel;
    public static final int enrollMessage = R.string.enrollMessage;
    public static final int touchSensorHint = R.string.touchSensorHint;
    public static final int failedHint = R.string.failedHint;
    public static final int successHint = R.string.successHint;
  }

  /**
   * The one layout both fingerprint dialogs inflate.
   */
  public static final class LayoutRes {
    /**
     * This renames R.layout.fingerprint_dialog as dialogLayout. Callers depend on the new name,
     * and only this line ties it to the layout file.
     */
    private LayoutRes() {}

    public static final int dialogLayout = R.layout.fingerprint_dialog;
  }

  /**
   * Views of the fingerprint dialog layout.
   */
  public static final class IdRes {
    /**
     * Each field copies the R.id field with the same name. A view ID renamed in the layout must be
     * changed on the right-hand side here, or compilation fails.
     */
    private IdRes() {}

    public static final int cancelButton = R.id.cancelButton;
    public static final int actionButton = R.id.actionButton;
    public static final int fingerprintContainer = R.id.fingerprintContainer;
    public static final int passwordContainer = R.id.passwordContainer;
    public static final int passwordField = R.id.passwordField;
    public static final int messageText = R.id.messageText;
    public static final int rememberCheckBox = R.id.rememberCheckBox;
    public static final int newEnrollmentHint = R.id.newEnrollmentHint;
    public static final int iconView = R.id.iconView;
    public static final int statusView = R.id.statusView;
  }

  /**
   * The fingerprint icon in its three states, passed to ImageView.setImageResource.
   */
  public static final class DrawableRes {
    /**
     * This renames fingerprint_default, fingerprint_error and fingerprint_success as defaultIcon,
     * errorIcon and successIcon. The R side keeps the drawable file names, so a renamed file needs
     * an edit only here.
     */
    private DrawableRes() {}

    public static final int defaultIcon = R.drawable.fingerprint_default;
    public static final int errorIcon = R.drawable.fingerprint_error;
    public static final int successIcon = R.drawable.fingerprint_success;
  }
}
