/*
 * Holds a fixed table of integer identifiers: many named int constants with small values, and many
 * named int arrays whose elements fall into two numeric bands, one a little under 17 million and
 * one a little over 2.13 billion. Nothing here computes anything; other code reads these static
 * fields by name. The scalar constants are compile-time constants, so javac copies their values
 * into each class that reads them. The arrays are built once, when the class is first initialized,
 * by the field initializers in the order they are written and then by the static block at the end.
 * There is no instance state, and nothing has to be called before the fields are read.
 */
package app.resources;

/**
 * The class is final and has only static members, so it cannot be subclassed and an instance would
 * carry no data; every use goes through ResourceIds.NAME. With no constructor declared, the
 * compiler supplies a public no-argument one.
 */
public final class ResourceIds {
   /**
    * These four array fields and IDS_A7 have no initializer; they are blank finals that the static
    * block at the end assigns. Java requires each to be definitely assigned exactly once during
    * class initialization, so deleting one of those assignments, or adding a second, is a compile
    * error.
    */
   public static final int[] IDS_I;
   public static final int[] IDS_R;
   public static final int[] IDS_S;
   public static final int[] IDS_V;
   /**
    * Each ID_ field is a static final int with a literal initializer, which makes it a
    * compile-time constant: its value is inlined into every class that reads it, so a changed
    * value reaches already compiled callers only after they are rebuilt. ID_W to ID_Z hold 0 to 3
    * and ID_A to ID_H go on from 4 to 11, so this run of twelve names wraps past the end of the
    * alphabet.
    */
   public static final int ID_A = 4;
   /**
    * ID_A0 through ID_Z0 count up from 5 to 30 in alphabet order, and ID_a1 onward continue at 31,
    * 32 and so on, except that ID_h1 skips 38 and lands on 39. After ID_j1 = 41 the lowercase
    * names ending in 1 restart at 0 with ID_l1.
    */
   public static final int ID_A0 = 5;
   public static final int ID_A1 = 0;
   public static final int ID_A2 = 3;
   /**
    * Many names share a value; ID_A3 and ID_A4 are both 1, so at run time nothing tells them
    * apart. Two such names cannot both be case labels in one switch statement: ID_A3 and ID_A4
    * would each give case 1, and javac rejects the duplicate label.
    */
   public static final int ID_A3 = 1;
   public static final int ID_A4 = 1;
   /**
    * The names ending in 6 and 7 form one run with no repeats: ID_b6 through ID_z6 hold 0 to 24,
    * ID_A6 through ID_Z6 go on from 25 to 50, and ID_a7 through ID_n7 from 51. The only break is
    * ID_g7, which jumps from 56 to 59, so no name in this run holds 57 or 58.
    */
   public static final int ID_A6 = 25;
   public static final int ID_B = 5;
   public static final int ID_B0 = 6;
   public static final int ID_B1 = 1;
   public static final int ID_B3 = 2;
   public static final int ID_B4 = 2;
   public static final int ID_B6 = 26;
   public static final int ID_C = 6;
   public static final int ID_C0 = 7;
   public static final int ID_C1 = 2;
   public static final int ID_C3 = 3;
   public static final int ID_C4 = 3;
   public static final int ID_C6 = 27;
   public static final int ID_D = 7;
   public static final int ID_D0 = 8;
   public static final int ID_D2 = 0;
   public static final int ID_D3 = 4;
   public static final int ID_D4 = 4;
   public static final int ID_D6 = 28;
   public static final int ID_E = 8;
   public static final int ID_E0 = 9;
   public static final int ID_E2 = 1;
   public static final int ID_E3 = 5;
   public static final int ID_E4 = 5;
   public static final int ID_E6 = 29;
   public static final int ID_F = 9;
   public static final int ID_F0 = 10;
   public static final int ID_F2 = 2;
   public static final int ID_F3 = 6;
   public static final int ID_F4 = 6;
   public static final int ID_F6 = 30;
   public static final int ID_G = 10;
   public static final int ID_G0 = 11;
   public static final int ID_G3 = 7;
   public static final int ID_G4 = 7;
   public static final int ID_G6 = 31;
   public static final int ID_H = 11;
   public static final int ID_H0 = 12;
   /**
    * ID_H2 through ID_X2 count 0 to 16 one step at a time, then ID_Y2 and ID_Z2 are 19 and 20, so
    * 17 and 18 are skipped in this run. ID_D2 to ID_F2 form a separate run from 0 to 2.
    */
   public static final int ID_H2 = 0;
   /**
    * ID_A3 to ID_G3 step from 1 to 7, but ID_H3 and ID_I3 jump to 11 and 12, so this run has no
    * name for 8, 9 or 10.
    */
   public static final int ID_H3 = 11;
   public static final int ID_H4 = 8;
   public static final int ID_H5 = 0;
   public static final int ID_H6 = 32;
   public static final int ID_I0 = 13;
   public static final int ID_I2 = 1;
   public static final int ID_I3 = 12;
   public static final int ID_I4 = 9;
   public static final int ID_I6 = 33;
   public static final int ID_J = 1;
   public static final int ID_J0 = 14;
   public static final int ID_J2 = 2;
   public static final int ID_J4 = 10;
   public static final int ID_J6 = 34;
   public static final int ID_K = 2;
   public static final int ID_K0 = 15;
   public static final int ID_K2 = 3;
   public static final int ID_K3 = 0;
   public static final int ID_K4 = 11;
   public static final int ID_K6 = 35;
   public static final int ID_L = 3;
   public static final int ID_L0 = 16;
   public static final int ID_L2 = 4;
   public static final int ID_L3 = 1;
   public static final int ID_L4 = 12;
   public static final int ID_L5 = 0;
   public static final int ID_L6 = 36;
   public static final int ID_M = 4;
   public static final int ID_M0 = 17;
   public static final int ID_M2 = 5;
   public static final int ID_M3 = 2;
   public static final int ID_M4 = 13;
   public static final int ID_M5 = 1;
   public static final int ID_M6 = 37;
   public static final int ID_N = 5;
   public static final int ID_N0 = 18;
   public static final int ID_N2 = 6;
   public static final int ID_N5 = 2;
   public static final int ID_N6 = 38;
   public static final int ID_O = 6;
   public static final int ID_O0 = 19;
   public static final int ID_O2 = 7;
   public static final int ID_O5 = 3;
   public static final int ID_O6 = 39;
   public static final int ID_P = 7;
   public static final int ID_P0 = 20;
   public static final int ID_P2 = 8;
   public static final int ID_P3 = 0;
   public static final int ID_P5 = 4;
   public static final int ID_P6 = 40;
   public static final int ID_Q = 8;
   public static final int ID_Q0 = 21;
   public static final int ID_Q2 = 9;
   public static final int ID_Q3 = 1;
   public static final int ID_Q5 = 5;
   public static final int ID_Q6 = 41;
   public static final int ID_R0 = 22;
   public static final int ID_R2 = 10;
   public static final int ID_R5 = 6;
   public static final int ID_R6 = 42;
   public static final int ID_S0 = 23;
   public static final int ID_S1 = 0;
   public static final int ID_S2 = 11;
   public static final int ID_S3 = 0;
   public static final int ID_S5 = 7;
   public static final int ID_S6 = 43;
   public static final int ID_T = 0;
   public static final int ID_T0 = 24;
   public static final int ID_T1 = 1;
   public static final int ID_T2 = 12;
   public static final int ID_T3 = 1;
   public static final int ID_T5 = 8;
   public static final int ID_T6 = 44;
   public static final int ID_U = 1;
   public static final int ID_U0 = 25;
   public static final int ID_U2 = 13;
   public static final int ID_U5 = 9;
   public static final int ID_U6 = 45;
   public static final int ID_V0 = 26;
   public static final int ID_V2 = 14;
   public static final int ID_V3 = 0;
   /**
    * ID_V4 supplies the 0 in front of ID_A4 = 1, so ID_V4 followed by ID_A4 through ID_M4 covers 0
    * to 13 with no gap.
    */
   public static final int ID_V4 = 0;
   public static final int ID_V5 = 10;
   public static final int ID_V6 = 46;
   public static final int ID_W = 0;
   public static final int ID_W0 = 27;
   public static final int ID_W1 = 0;
   public static final int ID_W2 = 15;
   public static final int ID_W3 = 1;
   /**
    * From ID_L5 = 0 to ID_V5 = 10 the values rise by one per name; ID_W5 = 12 and ID_X5 = 14 break
    * that step, so 11 and 13 belong to no name in this run.
    */
   public static final int ID_W5 = 12;
   public static final int ID_W6 = 47;
   public static final int ID_X = 1;
   public static final int ID_X0 = 28;
   public static final int ID_X2 = 16;
   public static final int ID_X3 = 2;
   public static final int ID_X5 = 14;
   public static final int ID_X6 = 48;
   public static final int ID_Y = 2;
   public static final int ID_Y0 = 29;
   public static final int ID_Y1 = 0;
   public static final int ID_Y2 = 19;
   public static final int ID_Y6 = 49;
   public static final int ID_Z = 3;
   public static final int ID_Z0 = 30;
   public static final int ID_Z1 = 1;
   public static final int ID_Z2 = 20;
   public static final int ID_Z3 = 0;
   public static final int ID_Z5 = 0;
   public static final int ID_Z6 = 50;
   /**
    * ID_a0 through ID_q0 count 4 to 20, while ID_v0 through ID_z0 count 0 to 4, so ID_z0 and ID_a0
    * both hold 4 even though they sit in different runs.
    */
   public static final int ID_a0 = 4;
   public static final int ID_a1 = 31;
   public static final int ID_a4 = 1;
   public static final int ID_a7 = 51;
   public static final int ID_b0 = 5;
   public static final int ID_b1 = 32;
   public static final int ID_b3 = 0;
   public static final int ID_b4 = 2;
   public static final int ID_b5 = 0;
   public static final int ID_b6 = 0;
   public static final int ID_b7 = 52;
   public static final int ID_c0 = 6;
   public static final int ID_c1 = 33;
   public static final int ID_c3 = 1;
   public static final int ID_c6 = 1;
   public static final int ID_c7 = 53;
   public static final int ID_d0 = 7;
   public static final int ID_d1 = 34;
   public static final int ID_d2 = 0;
   public static final int ID_d3 = 2;
   public static final int ID_d6 = 2;
   public static final int ID_d7 = 54;
   public static final int ID_e0 = 8;
   public static final int ID_e1 = 35;
   public static final int ID_e2 = 1;
   public static final int ID_e4 = 0;
   public static final int ID_e5 = 0;
   public static final int ID_e6 = 3;
   public static final int ID_e7 = 55;
   public static final int ID_f0 = 9;
   public static final int ID_f1 = 36;
   public static final int ID_f2 = 2;
   public static final int ID_f3 = 1;
   public static final int ID_f4 = 1;
   public static final int ID_f5 = 1;
   public static final int ID_f6 = 4;
   public static final int ID_f7 = 56;
   public static final int ID_g0 = 10;
   public static final int ID_g1 = 37;
   public static final int ID_g3 = 2;
   public static final int ID_g4 = 2;
   public static final int ID_g5 = 2;
   public static final int ID_g6 = 5;
   public static final int ID_g7 = 59;
   public static final int ID_h0 = 11;
   public static final int ID_h1 = 39;
   public static final int ID_h3 = 3;
   public static final int ID_h4 = 3;
   public static final int ID_h5 = 3;
   public static final int ID_h6 = 6;
   public static final int ID_h7 = 60;
   public static final int ID_i0 = 12;
   public static final int ID_i1 = 40;
   public static final int ID_i3 = 4;
   public static final int ID_i4 = 4;
   public static final int ID_i5 = 4;
   public static final int ID_i6 = 7;
   public static final int ID_i7 = 61;
   public static final int ID_j0 = 13;
   public static final int ID_j1 = 41;
   /**
    * ID_f3 through ID_i3 give 1 to 4, ID_j3 is 6 rather than 5, and ID_k3 to ID_m3 go on from 7 to
    * 9.
    */
   public static final int ID_j3 = 6;
   public static final int ID_j5 = 5;
   public static final int ID_j6 = 8;
   public static final int ID_j7 = 62;
   public static final int ID_k0 = 14;
   public static final int ID_k3 = 7;
   public static final int ID_k5 = 6;
   public static final int ID_k6 = 9;
   public static final int ID_k7 = 63;
   public static final int ID_l0 = 15;
   /**
    * ID_l1 through ID_r1 hold 0 to 6 in alphabet order, a run separate from the uppercase names
    * ending in 1.
    */
   public static final int ID_l1 = 0;
   public static final int ID_l3 = 8;
   public static final int ID_l5 = 7;
   public static final int ID_l6 = 10;
   public static final int ID_l7 = 64;
   public static final int ID_m0 = 16;
   public static final int ID_m1 = 1;
   public static final int ID_m3 = 9;
   public static final int ID_m5 = 8;
   public static final int ID_m6 = 11;
   public static final int ID_m7 = 65;
   public static final int ID_n = 0;
   public static final int ID_n0 = 17;
   public static final int ID_n1 = 2;
   public static final int ID_n5 = 9;
   public static final int ID_n6 = 12;
   public static final int ID_n7 = 66;
   public static final int ID_o = 1;
   public static final int ID_o0 = 18;
   public static final int ID_o1 = 3;
   public static final int ID_o3 = 0;
   public static final int ID_o6 = 13;
   public static final int ID_p = 2;
   public static final int ID_p0 = 19;
   public static final int ID_p1 = 4;
   public static final int ID_p3 = 1;
   public static final int ID_p6 = 14;
   /**
    * ID_p7, ID_q7 and ID_r7 restart at 0, 1 and 2 instead of going on past ID_n7 = 66, so they
    * share values with ID_b6, ID_c6 and ID_d6.
    */
   public static final int ID_p7 = 0;
   public static final int ID_q0 = 20;
   public static final int ID_q1 = 5;
   public static final int ID_q3 = 2;
   public static final int ID_q6 = 15;
   public static final int ID_q7 = 1;
   public static final int ID_r1 = 6;
   public static final int ID_r3 = 3;
   public static final int ID_r6 = 16;
   public static final int ID_r7 = 2;
   public static final int ID_s3 = 4;
   public static final int ID_s5 = 0;
   public static final int ID_s6 = 17;
   public static final int ID_t0 = 3;
   public static final int ID_t1 = 0;
   public static final int ID_t3 = 5;
   public static final int ID_t4 = 0;
   public static final int ID_t5 = 1;
   public static final int ID_t6 = 18;
   public static final int ID_u1 = 1;
   public static final int ID_u3 = 6;
   public static final int ID_u4 = 1;
   public static final int ID_u5 = 2;
   public static final int ID_u6 = 19;
   public static final int ID_v0 = 0;
   public static final int ID_v1 = 2;
   public static final int ID_v3 = 7;
   public static final int ID_v4 = 2;
   public static final int ID_v5 = 3;
   public static final int ID_v6 = 20;
   public static final int ID_w = 0;
   public static final int ID_w0 = 1;
   public static final int ID_w3 = 8;
   public static final int ID_w4 = 3;
   public static final int ID_w5 = 4;
   public static final int ID_w6 = 21;
   public static final int ID_x = 1;
   public static final int ID_x0 = 2;
   public static final int ID_x1 = 0;
   public static final int ID_x2 = 0;
   public static final int ID_x3 = 9;
   public static final int ID_x4 = 4;
   public static final int ID_x5 = 5;
   public static final int ID_x6 = 22;
   public static final int ID_y = 2;
   public static final int ID_y0 = 3;
   public static final int ID_y1 = 1;
   public static final int ID_y2 = 1;
   public static final int ID_y5 = 6;
   public static final int ID_y6 = 23;
   public static final int ID_z = 3;
   public static final int ID_z0 = 4;
   public static final int ID_z2 = 2;
   public static final int ID_z3 = 0;
   public static final int ID_z4 = 0;
   public static final int ID_z5 = 7;
   public static final int ID_z6 = 24;
   /**
    * An array field with an initializer is not a compile-time constant: the array is created once,
    * during class initialization and in the order the fields are written, and every reader gets a
    * reference to that same object. Here the values rise from first to last, and both small-band
    * values come before the large-band ones.
    */
   public static final int[] IDS_A5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969490};
   public static final int[] IDS_A7;
   public static final int[] IDS_B2 = new int[]{2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329};
   public static final int[] IDS_B5 = new int[]{16842960, 2130968888};
   public static final int[] IDS_C2 = new int[]{16843296, 2130969567, 2130969568};
   /**
    * IDS_C5 holds the same six values in the same order as IDS_h; the two initializers create two
    * separate arrays, so a write to an element of one leaves the other as it is.
    */
   public static final int[] IDS_C5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   /**
    * Twenty-three elements, all from the large band, so valid indexes run from 0 to 22.
    */
   public static final int[] IDS_D1 = new int[]{
      2130968816, 2130968817, 2130968818, 2130968904, 2130969011, 2130969012, 2130969013, 2130969014,
      2130969015, 2130969016, 2130969017, 2130969018, 2130969025, 2130969082, 2130969368, 2130969537,
      2130969539, 2130969610, 2130969756, 2130969758, 2130969759, 2130969766, 2130969770
   };
   public static final int[] IDS_D5 = new int[]{16843161};
   public static final int[] IDS_E1 = new int[]{2130969191, 2130969192};
   public static final int[] IDS_E5 = new int[]{2130968944};
   public static final int[] IDS_F1 = new int[]{16843173, 16843551, 16844359, 2130968633, 2130969173};
   /**
    * Fourteen elements: three small-band values first, then eleven from the large band, so indexes
    * 0 to 2 give the small ones and 3 to 13 the large ones.
    */
   public static final int[] IDS_F5 = new int[]{16843044, 16843045, 16843074, 2130969564, 2130969588, 2130969628, 2130969629, 2130969631, 2130969744, 2130969745, 2130969746, 2130969782, 2130969789, 2130969790};
   public static final int[] IDS_G1 = new int[]{16843015, 2130968718, 2130968725, 2130968726};
   public static final int[] IDS_G2 = new int[]{
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968663, 2130968664, 2130968913, 2130968986, 2130969110, 2130969112, 2130969113, 2130969114, 2130969116, 2130969117, 2130969526, 2130969549, 2130969552, 2130969611, 2130969612
   };
   public static final int[] IDS_G5 = new int[]{2130969817};
   /**
    * IDS_H1 and IDS_I1 both hold every value from 2130969193 to 2130969238, while IDS_K1 has that
    * span without 2130969211 and 2130969234, and IDS_r2 has it without 2130969227. The overlap is
    * in content only; each field refers to its own array.
    */
   public static final int[] IDS_H1 = new int[]{
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968638,
      2130968672, 2130968673, 2130968674, 2130968753, 2130968886, 2130968887, 2130968966, 2130969051,
      2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
      2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066, 2130969067, 2130969068,
      2130969069, 2130969088, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
      2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
      2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
      2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
      2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
      2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
      2130969240, 2130969241, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
      2130969251, 2130969254, 2130969265, 2130969411, 2130969412, 2130969475, 2130969482, 2130969487,
      2130969505, 2130969506, 2130969507, 2130969797, 2130969799, 2130969801, 2130969827
   };
   public static final int[] IDS_I1 = new int[]{
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
      16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
      16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968672, 2130968673, 2130968674,
      2130968753, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968883, 2130968886,
      2130968887, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057,
      2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066,
      2130969067, 2130969068, 2130969069, 2130969088, 2130969184, 2130969193, 2130969194, 2130969195,
      2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
      2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
      2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
      2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
      2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
      2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969245, 2130969246, 2130969247,
      2130969248, 2130969249, 2130969250, 2130969251, 2130969254, 2130969259, 2130969265
   };
   public static final int[] IDS_I5 = new int[]{16842754, 16842994, 16843087};
   public static final int[] IDS_J1 = new int[]{2130968889, 2130969486};
   public static final int[] IDS_J3 = new int[]{2130968725, 2130968752, 2130969817};
   /**
    * Twenty-six elements, indexes 0 to 25: values 2130969632 to 2130969653 come one step apart,
    * then the list goes on with 2130969655, 2130969657, 2130969658 and 2130969659.
    */
   public static final int[] IDS_J5 = new int[]{
      2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
      2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647,
      2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969655, 2130969657,
      2130969658, 2130969659
   };
   public static final int[] IDS_K1 = new int[]{
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968637, 2130968638, 2130968672, 2130968673, 2130968674, 2130968753, 2130968882, 2130968886,
      2130968887, 2130968947, 2130968966, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055,
      2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063,
      2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969088, 2130969193, 2130969194,
      2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
      2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
      2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
      2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
      2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969235, 2130969236,
      2130969237, 2130969238, 2130969240, 2130969241, 2130969245, 2130969246, 2130969247, 2130969248,
      2130969249, 2130969250, 2130969251, 2130969254, 2130969265, 2130969411, 2130969412, 2130969475,
      2130969482, 2130969487, 2130969507, 2130969799, 2130969801
   };
   /**
    * Sixteen elements, twelve small-band and then four large-band. Those four large values,
    * 2130969071, 2130969080, 2130969671 and 2130969726, also appear in IDS_t.
    */
   public static final int[] IDS_K5 = new int[]{
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
      16843108, 16843692, 16844165, 2130969071, 2130969080, 2130969671, 2130969726
   };
   public static final int[] IDS_L1 = new int[]{2130969172, 2130969608};
   public static final int[] IDS_M1 = new int[]{16842931, 2130969188, 2130969189, 2130969190, 2130969239, 2130969252, 2130969253};
   public static final int[] IDS_N1 = new int[]{2130968645, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968935, 2130968936, 2130968937, 2130969376};
   public static final int[] IDS_N3 = new int[]{2130968953, 2130968958, 2130968959, 2130968961, 2130969178};
   public static final int[] IDS_N4 = new int[]{2130969091, 2130969149, 2130969373, 2130969460, 2130969466};
   public static final int[] IDS_O1 = new int[]{2130968643, 2130968644, 2130968671, 2130968824, 2130968971, 2130969085, 2130969585, 2130969738};
   /**
    * IDS_O3 is IDS_J3 without its middle value 2130968752, and IDS_G5 holds only the last of them,
    * 2130969817.
    */
   public static final int[] IDS_O3 = new int[]{2130968725, 2130969817};
   public static final int[] IDS_O4 = new int[]{
      16842931, 16842964, 16842973, 16843039, 2130968692, 2130968958, 2130968959, 2130968977,
      2130968986, 2130969091, 2130969141, 2130969143, 2130969145, 2130969146, 2130969147, 2130969148,
      2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
      2130969164, 2130969167, 2130969168, 2130969372, 2130969549, 2130969552, 2130969614, 2130969615,
      2130969616, 2130969617, 2130969778
   };
   public static final int[] IDS_P1 = new int[]{2130968986};
   public static final int[] IDS_P4 = new int[]{2130968800, 2130969660};
   public static final int[] IDS_Q1 = new int[]{2130968815, 2130968986, 2130969019, 2130969098, 2130969562, 2130969566};
   public static final int[] IDS_Q4 = new int[]{
      2130968646, 2130968963, 2130968964, 2130968965, 2130969281, 2130969361, 2130969369, 2130969416,
      2130969424, 2130969456, 2130969531, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593,
      2130969779, 2130969780, 2130969781
   };
   /**
    * IDS_V1 holds only the first element of IDS_R1, so both arrays give 2130968675 at index 0.
    */
   public static final int[] IDS_R1 = new int[]{2130968675, 2130968676};
   public static final int[] IDS_R3 = new int[]{2130969549, 2130969552};
   public static final int[] IDS_R4 = new int[]{16843126, 16843465, 2130969457};
   public static final int[] IDS_S4 = new int[]{2130969602};
   public static final int[] IDS_T4 = new int[]{16842972, 16843551, 2130969227, 2130969411, 2130969827};
   public static final int[] IDS_U1 = new int[]{16842766, 2130968663, 2130968664, 2130968689, 2130968986, 2130969000, 2130969031, 2130969032, 2130969098, 2130969109, 2130969366, 2130969496, 2130969526, 2130969549, 2130969552, 2130969562, 2130969816};
   /**
    * IDS_U3 and IDS_Y3 have the same length and differ only at index 0 (16843958 here, 16842804
    * there); indexes 1 and 2 hold the same values in both.
    */
   public static final int[] IDS_U3 = new int[]{16843958, 16844159, 2130969282};
   public static final int[] IDS_U4 = new int[]{2130969352};
   public static final int[] IDS_V1 = new int[]{2130968675};
   public static final int[] IDS_W4 = new int[]{2130969379, 2130969819};
   public static final int[] IDS_X1 = new int[]{2130969161, 2130969283};
   public static final int[] IDS_X4 = new int[]{2130969459, 2130969465};
   public static final int[] IDS_Y3 = new int[]{16842804, 16844159, 2130969282};
   public static final int[] IDS_Y4 = new int[]{16842948, 16842987, 16842993, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969186, 2130969525, 2130969584, 2130969595};
   public static final int[] IDS_Y5 = new int[]{2130969721};
   public static final int[] IDS_Z4 = new int[]{2130969136};
   public static final int[] IDS_a = new int[]{
      2130968654, 2130968661, 2130968662, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895,
      2130968896, 2130968934, 2130968951, 2130968952, 2130968986, 2130969092, 2130969099, 2130969105,
      2130969106, 2130969110, 2130969129, 2130969150, 2130969314, 2130969421, 2130969490, 2130969497,
      2130969498, 2130969619, 2130969623, 2130969756, 2130969769
   };
   public static final int[] IDS_a2 = new int[]{2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078};
   public static final int[] IDS_a3 = new int[]{2130968758, 2130969546, 2130969571};
   public static final int[] IDS_a5 = new int[]{2130968682};
   public static final int[] IDS_a6 = new int[]{
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968701, 2130968702,
      2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710,
      2130968711, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968992,
      2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969001, 2130969002, 2130969003,
      2130969004, 2130969005, 2130969006, 2130969007, 2130969010, 2130969093, 2130969094, 2130969095,
      2130969096, 2130969101, 2130969102, 2130969103, 2130969104, 2130969470, 2130969471, 2130969472,
      2130969473, 2130969474, 2130969483, 2130969484, 2130969485, 2130969492, 2130969493, 2130969494,
      2130969549, 2130969552, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969624,
      2130969625, 2130969626
   };
   public static final int[] IDS_b = new int[]{16842931};
   public static final int[] IDS_b2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969070, 2130969079, 2130969080, 2130969081, 2130969806};
   public static final int[] IDS_c = new int[]{16843071};
   public static final int[] IDS_c2 = new int[]{16843017, 16843264, 2130969083};
   public static final int[] IDS_c4 = new int[]{2130968803, 2130969171};
   public static final int[] IDS_c5 = new int[]{
      16842970, 16843039, 16843296, 16843364, 2130968805, 2130968881, 2130968943, 2130969087,
      2130969118, 2130969183, 2130969508, 2130969509, 2130969540, 2130969541, 2130969618, 2130969627,
      2130969828
   };
   /**
    * An empty array: length is 0, a loop over it runs no iterations, and reading any index throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] IDS_d = new int[0];
   public static final int[] IDS_d4 = new int[]{2130969315, 2130969317, 2130969420, 2130969620, 2130969757};
   public static final int[] IDS_d5 = new int[]{2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918};
   /**
    * Five of these six values, all but 2130968812, also appear in IDS_a, in the same relative
    * order.
    */
   public static final int[] IDS_e = new int[]{2130968654, 2130968661, 2130968812, 2130969092, 2130969623, 2130969769};
   public static final int[] IDS_e3 = new int[]{16843277, 2130968938, 2130968939, 2130968940, 2130968941, 2130969426, 2130969512, 2130969846, 2130969847, 2130969848};
   public static final int[] IDS_f = new int[]{2130969008, 2130969135};
   public static final int[] IDS_g = new int[]{16842994, 2130968720, 2130968721, 2130969289, 2130969290, 2130969417, 2130969565, 2130969569};
   /**
    * IDS_h2 is IDS_g2 without its middle element 16842960, so index 1 holds 16842960 here but
    * 16842961 in IDS_h2.
    */
   public static final int[] IDS_g2 = new int[]{16842755, 16842960, 16842961};
   public static final int[] IDS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] IDS_h2 = new int[]{16842755, 16842961};
   public static final int[] IDS_i = new int[]{16842960, 16843161};
   public static final int[] IDS_i2 = new int[]{
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
   };
   public static final int[] IDS_j = new int[]{16843161, 16843849, 16843850, 16843851};
   public static final int[] IDS_j2 = new int[]{16843173, 16844052};
   public static final int[] IDS_j4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] IDS_k = new int[]{16842964, 16843919, 16844096, 2130968986, 2130969009, 2130969275, 2130969276, 2130969609};
   public static final int[] IDS_k1 = new int[]{2130968759, 2130968779, 2130968780, 2130968781, 2130969546, 2130969570, 2130969571};
   public static final int[] IDS_k2 = new int[]{2130968635, 2130968686, 2130968712, 2130968905, 2130968925, 2130969124, 2130969125, 2130969126, 2130969127, 2130969458, 2130969532, 2130969533, 2130969534, 2130969829};
   public static final int[] IDS_k4 = new int[]{
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
      16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968634, 2130968890,
      2130969116, 2130969117, 2130969449, 2130969556, 2130969777
   };
   public static final int[] IDS_l = new int[]{2130969603, 2130969604, 2130969606, 2130969607};
   public static final int[] IDS_l2 = new int[]{2130969321, 2130969322, 2130969323, 2130969460, 2130969462, 2130969463, 2130969466};
   public static final int[] IDS_l4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969495, 2130969613};
   public static final int[] IDS_m = new int[]{2130969261, 2130969262, 2130969263};
   public static final int[] IDS_m2 = new int[]{
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130968927, 2130969084, 2130969411, 2130969413, 2130969797, 2130969799,
      2130969801
   };
   public static final int[] IDS_m4 = new int[]{2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387};
   /**
    * IDS_n2 and IDS_p2 both have 21 elements and agree on the first 16; the last five are
    * 2130969831 to 2130969835 here and 2130969830 to 2130969834 in IDS_p2, so each index from 16
    * to 20 differs by exactly 1 between them.
    */
   public static final int[] IDS_n2 = new int[]{
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968927, 2130969084, 2130969411, 2130969413, 2130969799, 2130969801, 2130969831,
      2130969832, 2130969833, 2130969834, 2130969835
   };
   public static final int[] IDS_n3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969142, 2130969154, 2130969155, 2130969162, 2130969163, 2130969167};
   public static final int[] IDS_n4 = new int[]{2130968637, 2130968638, 2130968966, 2130969410, 2130969412, 2130969475, 2130969505, 2130969506, 2130969507, 2130969799};
   public static final int[] IDS_o2 = new int[]{2130968927, 2130968966, 2130969084, 2130969170, 2130969413, 2130969475, 2130969477, 2130969478, 2130969479, 2130969480, 2130969572, 2130969799};
   public static final int[] IDS_o4 = new int[]{2130969451, 2130969454};
   /**
    * The first seven elements, 2130968897 to 2130968903, are consecutive; IDS_s0 holds five of
    * them and lacks 2130968899 and 2130968902.
    */
   public static final int[] IDS_o5 = new int[]{2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130969549, 2130969552, 2130969611, 2130969612};
   public static final int[] IDS_o7 = new int[]{16842804, 2130968998, 2130968999};
   public static final int[] IDS_p2 = new int[]{
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968927, 2130969084, 2130969411, 2130969413, 2130969799, 2130969801, 2130969830,
      2130969831, 2130969832, 2130969833, 2130969834
   };
   public static final int[] IDS_p4 = new int[]{2130968641, 2130968926, 2130969184, 2130969388, 2130969411, 2130969563};
   public static final int[] IDS_p5 = new int[]{
      16842766, 16842788, 16843078, 16843486, 16843487, 2130969089, 2130969090, 2130969174, 2130969175, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969747, 2130969748, 2130969749, 2130969753, 2130969783, 2130969784, 2130969785, 2130969787
   };
   public static final int[] IDS_q = new int[]{16843033, 2130969594, 2130969754, 2130969755};
   public static final int[] IDS_q2 = new int[]{2130969084, 2130969413, 2130969414, 2130969415, 2130969450, 2130969452, 2130969453, 2130969803, 2130969804, 2130969805, 2130969824, 2130969825, 2130969826};
   public static final int[] IDS_q4 = new int[]{2130968942, 2130969185};
   public static final int[] IDS_q5 = new int[]{2130969581, 2130969582, 2130969583};
   public static final int[] IDS_r = new int[]{16843074, 2130969750, 2130969751, 2130969752};
   public static final int[] IDS_r0 = new int[]{2130968632};
   public static final int[] IDS_r2 = new int[]{
      16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
      2130968672, 2130968673, 2130968674, 2130968753, 2130968886, 2130968887, 2130969088, 2130969193,
      2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
      2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
      2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
      2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
      2130969226, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
      2130969235, 2130969236, 2130969237, 2130969238, 2130969240, 2130969241, 2130969245, 2130969246,
      2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969254, 2130969265, 2130969365,
      2130969370, 2130969377, 2130969381
   };
   public static final int[] IDS_r4 = new int[]{2130969668, 2130969669, 2130969670};
   public static final int[] IDS_r5 = new int[]{16843039, 2130968612, 2130968639, 2130968660, 2130968663, 2130968664, 2130968986, 2130969362};
   public static final int[] IDS_s = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   public static final int[] IDS_s0 = new int[]{16843071, 16843072, 2130968734, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740, 2130968897, 2130968898, 2130968900, 2130968901, 2130968903};
   public static final int[] IDS_s1 = new int[]{2130969131, 2130969133, 2130969134};
   public static final int[] IDS_s2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968952, 2130968960, 2130969371, 2130969561};
   public static final int[] IDS_s4 = new int[]{16843093, 16843097, 16843173, 2130969320, 2130969549};
   public static final int[] IDS_s7 = new int[]{
      16842927, 16843072, 2130968719, 2130968813, 2130968814, 2130968891, 2130968892, 2130968893,
      2130968894, 2130968895, 2130968896, 2130969314, 2130969316, 2130969363, 2130969372, 2130969418,
      2130969419, 2130969490, 2130969619, 2130969621, 2130969622, 2130969756, 2130969760, 2130969761,
      2130969762, 2130969763, 2130969764, 2130969765, 2130969767, 2130969768
   };
   public static final int[] IDS_t = new int[]{
      16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968967, 2130968968,
      2130968969, 2130968970, 2130968972, 2130968973, 2130968974, 2130968975, 2130968990, 2130969038,
      2130969071, 2130969080, 2130969177, 2130969282, 2130969671, 2130969726
   };
   public static final int[] IDS_t2 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] IDS_t7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968663};
   /**
    * 127 elements, indexes 0 to 126, two small-band values followed by 125 large-band ones.
    */
   public static final int[] IDS_u = new int[]{
      16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
      2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
      2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
      2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
      2130968609, 2130968610, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968647,
      2130968690, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968723, 2130968724,
      2130968757, 2130968767, 2130968825, 2130968826, 2130968827, 2130968829, 2130968830, 2130968831,
      2130968832, 2130968849, 2130968851, 2130968864, 2130968906, 2130968948, 2130968949, 2130968950,
      2130968957, 2130968962, 2130968979, 2130968980, 2130968983, 2130968984, 2130968985, 2130969105,
      2130969123, 2130969285, 2130969286, 2130969287, 2130969288, 2130969291, 2130969292, 2130969293,
      2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969467, 2130969468,
      2130969469, 2130969489, 2130969491, 2130969511, 2130969513, 2130969514, 2130969515, 2130969542,
      2130969543, 2130969544, 2130969545, 2130969586, 2130969587, 2130969630, 2130969694, 2130969696,
      2130969697, 2130969698, 2130969700, 2130969701, 2130969702, 2130969703, 2130969714, 2130969715,
      2130969771, 2130969772, 2130969774, 2130969775, 2130969822, 2130969836, 2130969837, 2130969838,
      2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845
   };
   public static final int[] IDS_u0 = new int[]{
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968760, 2130968761,
      2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774,
      2130968775, 2130968776, 2130968777, 2130968778, 2130968783, 2130968784, 2130968785, 2130968787,
      2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130969000,
      2130969098, 2130969111, 2130969115, 2130969526, 2130969549, 2130969552, 2130969562, 2130969716,
      2130969731
   };
   public static final int[] IDS_u2 = new int[]{2130969128, 2130969132};
   public static final int[] IDS_u7 = new int[]{
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
      16843770, 16843840, 2130969797
   };
   public static final int[] IDS_v = new int[]{
      2130968655, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130969107, 2130969108, 2130969364, 2130969448, 2130969820, 2130969821
   };
   public static final int[] IDS_v2 = new int[]{16843436, 16843437};
   public static final int[] IDS_v7 = new int[]{16842960, 2130968653, 2130968884, 2130968885, 2130968981, 2130969185, 2130969408, 2130969475, 2130969596, 2130969798, 2130969800};
   public static final int[] IDS_w1 = new int[]{2130968801, 2130968804};
   public static final int[] IDS_w2 = new int[]{2130968656, 2130968657, 2130968658, 2130968659};
   public static final int[] IDS_w7 = new int[]{2130968888, 2130969521, 2130969522, 2130969523, 2130969524};
   public static final int[] IDS_x7 = new int[]{16842752, 16842970, 2130969461, 2130969464, 2130969736};
   public static final int[] IDS_y3 = new int[]{
      16843237, 2130968737, 2130968760, 2130968762, 2130968763, 2130968764, 2130968765, 2130969526,
      2130969549, 2130969552, 2130969605, 2130969611, 2130969612
   };
   public static final int[] IDS_y4 = new int[]{2130968663, 2130968986, 2130969140, 2130969141, 2130969146, 2130969147, 2130969151, 2130969152, 2130969153, 2130969165, 2130969166, 2130969167, 2130969176, 2130969372};
   public static final int[] IDS_y7 = new int[]{16842964, 2130968663, 2130968664};
   public static final int[] IDS_z1 = new int[]{2130968802, 2130969352, 2130969547};
   public static final int[] IDS_z7 = new int[]{16842948};

   static {
      // The local ids is reused for each array: every assignment stores a reference to a freshly
      // created array in a field before ids is pointed at the next one, so the five fields end up
      // with five distinct arrays. This block runs after all the field initializers above it.
      int[] ids = new int[]{16842960, 16842994, 16842995};
      IDS_A7 = ids;
      ids = new int[]{16843065, 2130969097, 2130969130, 2130969378, 2130969555, 2130969557, 2130969783, 2130969786, 2130969788};
      IDS_I = ids;
      // The last three values, 2130969460, 2130969462 and 2130969463, are also in IDS_l2 and in
      // the array stored in IDS_V below.
      ids = new int[]{2130968663, 2130968986, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969100, 2130969420, 2130969460, 2130969462, 2130969463};
      IDS_R = ids;
      ids = new int[]{16843072, 2130969144};
      IDS_S = ids;
      // This array contains all seven values of IDS_l2, from 2130969321 to 2130969466, as one
      // unbroken stretch in the same order, with other values before and after it.
      ids = new int[]{
         16843039, 16843040, 16843840, 2130968663, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968683, 2130968684, 2130968685, 2130969086, 2130969321, 2130969322, 2130969323, 2130969460, 2130969462, 2130969463, 2130969466, 2130969549, 2130969552
      };
      IDS_V = ids;
   } // end static
} // end class ResourceIds
