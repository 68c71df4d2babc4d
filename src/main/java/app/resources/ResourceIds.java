/*
 * Holds fixed integer tables that other code reads by position. Each int[] field styleableN lists
 * integer ids in a set order, and each int field styleableN_attrK stores where in styleableN one
 * id sits. A read pairs the two as styleableN[styleableN_attrK]; for example,
 * styleable20[styleable20_attr6] evaluates to 2130968662. No logic runs here beyond static
 * initialisation, and each field is public, static and non-final, so a reader sees whatever value
 * the field holds at the time of the read. Index fields exist for only some arrays, and each one
 * names a position that lies inside its own array.
 */
package app.resources;

/**
 * Styleable attribute arrays; each styleableN_attrK holds the position K of an
 * attribute within the array styleableN.
 */
public abstract class ResourceIds {
    /**
     * Read as styleable20[6]. Positions count from 0, so this selects the seventh element,
     * 2130968662. The styleable20 index fields cover positions 0 through 26 and styleable20 holds
     * exactly 27 values, so the highest index, 26, is that array's last element.
     */
    public static int styleable20_attr6 = 6;
    /**
     * Fields that index one array are interleaved with fields of other arrays rather than grouped,
     * so finding every index into styleable24 means searching for the styleable24_ prefix. This
     * one selects position 18 of styleable24, which holds 2130969487.
     */
    public static int styleable24_attr18 = 18;
    /**
     * With value 5 this reads styleable77[5], which is 2130968950. Counting from position 0, that
     * array runs 16843277, 2130968656, 2130968947, 2130968948, 2130968949, 2130968950. An index
     * only makes sense with the array whose number it carries: styleable121[5] holds 2130968657
     * instead.
     */
    public static int styleable77_attr5 = 5;
    /**
     * styleable121 has ten elements, and its index fields cover positions 0 through 9 with none
     * skipped. This one selects 2130968629 at position 2.
     */
    public static int styleable121_attr2 = 2;
    /**
     * Position 4 of styleable131 holds 16842906. The array's first six values, 16842901 to
     * 16842907, skip 16842906's neighbour 16842905, so a position cannot be worked out by
     * subtracting the first value from an id; it has to come from a field like this.
     */
    public static int styleable131_attr4 = 4;
    /**
     * Reads styleable133[40], which is 2130969020. Position 39 holds 2130969018, so 2130969019
     * does not occur between them. Here too the position of an id cannot be computed from its
     * value.
     */
    public static int styleable133_attr40 = 40;
    public static int styleable20_attr7 = 7;
    public static int styleable24_attr19 = 19;
    public static int styleable77_attr7 = 7;
    public static int styleable121_attr3 = 3;
    public static int styleable131_attr5 = 5;
    public static int styleable133_attr41 = 41;
    public static int styleable20_attr8 = 8;
    public static int styleable24_attr20 = 20;
    /**
     * This field has no initialiser, so Java gives it the default int value 0 when the class is
     * initialised, the same as writing = 0. It selects the first element of styleable32,
     * 2130969165. Every attr0 field in this class is declared this way.
     */
    public static int styleable32_attr0;
    /**
     * Reads styleable70[0], which is 2130969162. styleable70 has three elements, and its index
     * fields name positions 0, 1 and 2, so each element has one.
     */
    public static int styleable70_attr0;
    public static int styleable77_attr8 = 8;
    public static int styleable121_attr4 = 4;
    public static int styleable131_attr6 = 6;
    public static int styleable133_attr42 = 42;
    public static int styleable20_attr9 = 9;
    public static int styleable24_attr21 = 21;
    public static int styleable32_attr1 = 1;
    public static int styleable70_attr1 = 1;
    public static int styleable77_attr9 = 9;
    public static int styleable121_attr5 = 5;
    public static int styleable131_attr7 = 7;
    public static int styleable133_attr43 = 43;
    public static int styleable20_attr10 = 10;
    /**
     * Value 23 is the highest position styleable24 has, because that array holds 24 values; it
     * selects the last one, 2130969579. A value of 24 or more here would make
     * styleable24[styleable24_attr23] throw ArrayIndexOutOfBoundsException.
     */
    public static int styleable24_attr23 = 23;
    public static int styleable32_attr2 = 2;
    public static int styleable70_attr2 = 2;
    public static int styleable77_attr10 = 10;
    public static int styleable121_attr6 = 6;
    public static int styleable131_attr8 = 8;
    public static int styleable133_attr44 = 44;
    public static int styleable20_attr11 = 11;
    public static int styleable121_attr7 = 7;
    public static int styleable131_attr9 = 9;
    public static int styleable133_attr45 = 45;
    public static int styleable20_attr12 = 12;
    /**
     * styleable33 has two elements: this attr0 selects 2130968801, and styleable33_attr1 selects
     * 2130968804.
     */
    public static int styleable33_attr0;
    public static int styleable78_attr0;
    public static int styleable121_attr8 = 8;
    public static int styleable131_attr10 = 10;
    public static int styleable133_attr46 = 46;
    public static int styleable20_attr13 = 13;
    public static int styleable33_attr1 = 1;
    /**
     * styleable72 has five elements, and its fields cover positions 0 to 4; this one yields
     * 2130968649.
     */
    public static int styleable72_attr0;
    public static int styleable78_attr1 = 1;
    public static int styleable121_attr9 = 9;
    /**
     * Reads styleable131[12], which is 2130969091. The array's smaller values fill positions 0 to
     * 11, ending with 16844165, and its larger values fill positions 12 to 15, so this is the
     * first of the larger ones.
     */
    public static int styleable131_attr12 = 12;
    public static int styleable133_attr47 = 47;
    public static int styleable20_attr14 = 14;
    public static int styleable72_attr1 = 1;
    public static int styleable78_attr2 = 2;
    public static int styleable131_attr14 = 14;
    public static int styleable133_attr48 = 48;
    public static int styleable20_attr15 = 15;
    /**
     * styleable28 holds eleven values, and this is the one index into it declared here; it selects
     * 2130968739.
     */
    public static int styleable28_attr0;
    public static int styleable34_attr0;
    public static int styleable72_attr2 = 2;
    public static int styleable78_attr3 = 3;
    public static int styleable133_attr49 = 49;
    public static int styleable20_attr16 = 16;
    public static int styleable34_attr1 = 1;
    public static int styleable72_attr3 = 3;
    public static int styleable78_attr4 = 4;
    /**
     * styleable132 holds a single value, 2130969742, so 0 is its only valid position.
     */
    public static int styleable132_attr0;
    public static int styleable133_attr50 = 50;
    public static int styleable20_attr17 = 17;
    public static int styleable34_attr2 = 2;
    public static int styleable72_attr4 = 4;
    public static int styleable78_attr5 = 5;
    public static int styleable133_attr51 = 51;
    public static int styleable20_attr18 = 18;
    public static int styleable30_attr0;
    public static int styleable78_attr6 = 6;
    /**
     * Reads the first element of styleable133, 16842766. The same id also sits at position 0 of
     * styleable50, styleable76, styleable90 and styleable119.
     */
    public static int styleable133_attr0;
    public static int styleable133_attr52 = 52;
    public static int styleable20_attr19 = 19;
    public static int styleable30_attr1 = 1;
    public static int styleable78_attr7 = 7;
    public static int styleable133_attr1 = 1;
    public static int styleable133_attr53 = 53;
    public static int styleable20_attr20 = 20;
    public static int styleable30_attr3 = 3;
    public static int styleable74_attr0;
    public static int styleable78_attr8 = 8;
    public static int styleable133_attr2 = 2;
    public static int styleable133_attr54 = 54;
    public static int styleable20_attr21 = 21;
    public static int styleable30_attr4 = 4;
    public static int styleable74_attr1 = 1;
    public static int styleable78_attr9 = 9;
    public static int styleable133_attr3 = 3;
    public static int styleable133_attr55 = 55;
    public static int styleable20_attr22 = 22;
    public static int styleable30_attr5 = 5;
    public static int styleable74_attr2 = 2;
    /**
     * styleable129 has three elements, 16842754, 16842994 and 16843087, and its fields name
     * positions 0, 1 and 2 in that order.
     */
    public static int styleable129_attr0;
    public static int styleable133_attr4 = 4;
    public static int styleable133_attr56 = 56;
    public static int styleable20_attr23 = 23;
    public static int styleable30_attr6 = 6;
    public static int styleable74_attr3 = 3;
    public static int styleable129_attr1 = 1;
    public static int styleable133_attr5 = 5;
    public static int styleable133_attr57 = 57;
    public static int styleable20_attr24 = 24;
    public static int styleable30_attr7 = 7;
    public static int styleable74_attr4 = 4;
    /**
     * styleable80 has eleven elements; this attr0 selects 16843015.
     */
    public static int styleable80_attr0;
    public static int styleable129_attr2 = 2;
    public static int styleable133_attr6 = 6;
    public static int styleable133_attr58 = 58;
    public static int styleable20_attr25 = 25;
    public static int styleable30_attr8 = 8;
    public static int styleable74_attr5 = 5;
    public static int styleable80_attr1 = 1;
    /**
     * Selects 2130969371, the only element of styleable108. The same id sits at position 1 of
     * styleable34, read through styleable34_attr1, so one id can have a different position in each
     * array that contains it.
     */
    public static int styleable108_attr0;
    public static int styleable133_attr7 = 7;
    public static int styleable133_attr59 = 59;
    public static int styleable20_attr26 = 26;
    public static int styleable30_attr9 = 9;
    public static int styleable74_attr6 = 6;
    public static int styleable80_attr2 = 2;
    /**
     * styleable130 holds 27 values, and its index fields cover positions 0 through 26, one per
     * element; this attr0 yields 2130969659.
     */
    public static int styleable130_attr0;
    public static int styleable133_attr8 = 8;
    public static int styleable133_attr60 = 60;
    public static int styleable30_attr10 = 10;
    public static int styleable80_attr3 = 3;
    public static int styleable130_attr1 = 1;
    public static int styleable133_attr9 = 9;
    public static int styleable133_attr61 = 61;
    public static int styleable21_attr1 = 1;
    public static int styleable30_attr11 = 11;
    public static int styleable75_attr0;
    public static int styleable80_attr4 = 4;
    public static int styleable130_attr2 = 2;
    public static int styleable133_attr10 = 10;
    /**
     * Reads styleable133[64], which is 2130969618. Positions 62 and 63 hold 2130969567 and
     * 2130969575, values that styleable24 keeps at positions 21 and 22.
     */
    public static int styleable133_attr64 = 64;
    public static int styleable21_attr2 = 2;
    public static int styleable30_attr12 = 12;
    public static int styleable75_attr1 = 1;
    public static int styleable80_attr6 = 6;
    /**
     * styleable111 has twelve elements, and this is the one index into it declared here; it
     * selects 16842948.
     */
    public static int styleable111_attr0;
    public static int styleable130_attr3 = 3;
    public static int styleable133_attr11 = 11;
    public static int styleable133_attr65 = 65;
    public static int styleable21_attr3 = 3;
    public static int styleable30_attr13 = 13;
    public static int styleable75_attr2 = 2;
    public static int styleable80_attr7 = 7;
    public static int styleable130_attr4 = 4;
    public static int styleable133_attr12 = 12;
    public static int styleable133_attr66 = 66;
    public static int styleable21_attr4 = 4;
    public static int styleable30_attr14 = 14;
    public static int styleable75_attr3 = 3;
    public static int styleable80_attr8 = 8;
    public static int styleable130_attr5 = 5;
    public static int styleable133_attr13 = 13;
    public static int styleable133_attr67 = 67;
    public static int styleable21_attr5 = 5;
    public static int styleable30_attr15 = 15;
    public static int styleable75_attr4 = 4;
    public static int styleable80_attr9 = 9;
    /**
     * Selects 2130968686, the only element of styleable113.
     */
    public static int styleable113_attr0;
    public static int styleable130_attr6 = 6;
    public static int styleable133_attr14 = 14;
    public static int styleable133_attr68 = 68;
    public static int styleable21_attr6 = 6;
    public static int styleable30_attr16 = 16;
    /**
     * Selects 2130968679 from styleable49. styleable51 holds only that same value, so
     * styleable49_attr0 and styleable51_attr0 are both 0 and read the same id, while
     * styleable49_attr1 reads 2130968680.
     */
    public static int styleable49_attr0;
    public static int styleable75_attr5 = 5;
    public static int styleable80_attr10 = 10;
    public static int styleable130_attr7 = 7;
    public static int styleable133_attr15 = 15;
    public static int styleable133_attr69 = 69;
    public static int styleable21_attr7 = 7;
    public static int styleable30_attr17 = 17;
    public static int styleable49_attr1 = 1;
    public static int styleable75_attr6 = 6;
    public static int styleable130_attr8 = 8;
    public static int styleable133_attr16 = 16;
    public static int styleable133_attr70 = 70;
    public static int styleable21_attr8 = 8;
    public static int styleable30_attr18 = 18;
    public static int styleable75_attr7 = 7;
    public static int styleable130_attr9 = 9;
    public static int styleable133_attr17 = 17;
    public static int styleable133_attr71 = 71;
    public static int styleable21_attr9 = 9;
    public static int styleable30_attr19 = 19;
    public static int styleable75_attr8 = 8;
    /**
     * styleable116 holds ten values, and its fields cover positions 0 through 9 without a gap;
     * this attr0 gives 2130968915.
     */
    public static int styleable116_attr0;
    public static int styleable130_attr10 = 10;
    public static int styleable133_attr18 = 18;
    public static int styleable133_attr72 = 72;
    public static int styleable30_attr20 = 20;
    public static int styleable51_attr0;
    public static int styleable75_attr9 = 9;
    /**
     * styleable83 has two elements. This reads 2130968729, and styleable83_attr1 reads 2130969841,
     * which is also the sole element of styleable128.
     */
    public static int styleable83_attr0;
    public static int styleable116_attr1 = 1;
    public static int styleable130_attr11 = 11;
    public static int styleable133_attr19 = 19;
    /**
     * Highest index into styleable133, which holds 74 values; position 73 is its last element,
     * 2130969653.
     */
    public static int styleable133_attr73 = 73;
    public static int styleable30_attr21 = 21;
    public static int styleable75_attr10 = 10;
    public static int styleable83_attr1 = 1;
    public static int styleable116_attr2 = 2;
    public static int styleable130_attr12 = 12;
    public static int styleable133_attr20 = 20;
    public static int styleable30_attr22 = 22;
    public static int styleable75_attr11 = 11;
    public static int styleable116_attr3 = 3;
    public static int styleable130_attr13 = 13;
    public static int styleable133_attr21 = 21;
    /**
     * styleable134 has three elements. Position 0 holds 16842804, which also opens styleable17,
     * styleable18, styleable30, styleable87, styleable114, styleable115 and styleable136.
     */
    public static int styleable134_attr0;
    public static int styleable24_attr0;
    public static int styleable30_attr23 = 23;
    public static int styleable75_attr12 = 12;
    /**
     * Reads 2130969567 from styleable84. That id sits at position 21 in styleable24 and position
     * 37 in styleable30, read by styleable24_attr21 and styleable30_attr37. The position numbers
     * differ even though the id is the same, because a position belongs to one array.
     */
    public static int styleable84_attr0;
    public static int styleable116_attr4 = 4;
    public static int styleable130_attr14 = 14;
    public static int styleable133_attr22 = 22;
    public static int styleable134_attr1 = 1;
    public static int styleable24_attr1 = 1;
    public static int styleable30_attr24 = 24;
    public static int styleable75_attr13 = 13;
    public static int styleable84_attr1 = 1;
    public static int styleable116_attr5 = 5;
    public static int styleable130_attr15 = 15;
    public static int styleable133_attr23 = 23;
    public static int styleable134_attr2 = 2;
    public static int styleable24_attr2 = 2;
    public static int styleable30_attr25 = 25;
    /**
     * styleable55 has three elements: this reads 16843017, and styleable55_attr2 reads 2130969105.
     */
    public static int styleable55_attr0;
    public static int styleable75_attr14 = 14;
    public static int styleable116_attr6 = 6;
    public static int styleable130_attr16 = 16;
    public static int styleable133_attr24 = 24;
    public static int styleable24_attr3 = 3;
    public static int styleable30_attr26 = 26;
    public static int styleable55_attr1 = 1;
    public static int styleable75_attr15 = 15;
    public static int styleable116_attr7 = 7;
    public static int styleable130_attr17 = 17;
    public static int styleable133_attr25 = 25;
    public static int styleable24_attr4 = 4;
    public static int styleable30_attr27 = 27;
    public static int styleable55_attr2 = 2;
    public static int styleable75_attr16 = 16;
    /**
     * styleable86 and styleable87 differ only at position 0, holding 16843958 and 16842804. Both
     * keep 16844159 and 2130969293 at positions 1 and 2, so the attr1 and attr2 fields of both
     * arrays hold equal numbers and read equal ids.
     */
    public static int styleable86_attr0;
    public static int styleable116_attr8 = 8;
    public static int styleable130_attr18 = 18;
    public static int styleable133_attr26 = 26;
    public static int styleable24_attr5 = 5;
    public static int styleable30_attr28 = 28;
    public static int styleable75_attr19 = 19;
    public static int styleable86_attr1 = 1;
    public static int styleable116_attr9 = 9;
    public static int styleable130_attr19 = 19;
    public static int styleable133_attr27 = 27;
    public static int styleable24_attr6 = 6;
    public static int styleable30_attr29 = 29;
    public static int styleable75_attr20 = 20;
    public static int styleable86_attr2 = 2;
    public static int styleable130_attr20 = 20;
    public static int styleable133_attr28 = 28;
    public static int styleable24_attr7 = 7;
    public static int styleable30_attr30 = 30;
    public static int styleable75_attr21 = 21;
    public static int styleable130_attr21 = 21;
    public static int styleable133_attr29 = 29;
    public static int styleable24_attr8 = 8;
    public static int styleable30_attr31 = 31;
    public static int styleable87_attr0;
    public static int styleable118_attr2 = 2;
    public static int styleable130_attr22 = 22;
    public static int styleable133_attr30 = 30;
    public static int styleable24_attr9 = 9;
    public static int styleable30_attr32 = 32;
    /**
     * styleable76 has four elements, with a field for each of the four positions; this attr0 reads
     * 16842766.
     */
    public static int styleable76_attr0;
    public static int styleable87_attr1 = 1;
    public static int styleable118_attr3 = 3;
    public static int styleable130_attr23 = 23;
    public static int styleable133_attr31 = 31;
    public static int styleable24_attr10 = 10;
    public static int styleable30_attr33 = 33;
    public static int styleable76_attr1 = 1;
    public static int styleable87_attr2 = 2;
    public static int styleable118_attr4 = 4;
    public static int styleable130_attr24 = 24;
    public static int styleable133_attr32 = 32;
    public static int styleable24_attr11 = 11;
    public static int styleable30_attr34 = 34;
    public static int styleable76_attr2 = 2;
    public static int styleable118_attr5 = 5;
    public static int styleable130_attr25 = 25;
    public static int styleable133_attr33 = 33;
    /**
     * Declared far below the styleable20 fields for positions 6 and up; the order of declarations
     * has no effect on their values. It reads 2130968636, the first element of styleable20.
     */
    public static int styleable20_attr0;
    public static int styleable24_attr12 = 12;
    public static int styleable30_attr35 = 35;
    public static int styleable76_attr3 = 3;
    public static int styleable118_attr6 = 6;
    public static int styleable130_attr26 = 26;
    public static int styleable133_attr34 = 34;
    public static int styleable20_attr1 = 1;
    public static int styleable24_attr13 = 13;
    public static int styleable30_attr36 = 36;
    /**
     * styleable89 holds five values, covered by fields for positions 0 to 4; this one reads
     * 2130969312.
     */
    public static int styleable89_attr0;
    public static int styleable133_attr35 = 35;
    public static int styleable20_attr2 = 2;
    public static int styleable24_attr14 = 14;
    public static int styleable30_attr37 = 37;
    public static int styleable77_attr1 = 1;
    public static int styleable89_attr1 = 1;
    /**
     * Reads styleable131[0], which is 16842901. The styleable131 fields name positions 0 to 10, 12
     * and 14 of that array's 16.
     */
    public static int styleable131_attr0;
    public static int styleable133_attr36 = 36;
    public static int styleable20_attr3 = 3;
    public static int styleable24_attr15 = 15;
    public static int styleable30_attr39 = 39;
    public static int styleable77_attr2 = 2;
    public static int styleable89_attr2 = 2;
    public static int styleable131_attr1 = 1;
    public static int styleable133_attr37 = 37;
    public static int styleable20_attr4 = 4;
    public static int styleable24_attr16 = 16;
    public static int styleable30_attr40 = 40;
    public static int styleable77_attr3 = 3;
    public static int styleable89_attr3 = 3;
    /**
     * Reads 16843039 from styleable121. The same id begins styleable24 and styleable118 and sits
     * at position 4 of styleable30, so reading it from each of those arrays takes a different
     * index.
     */
    public static int styleable121_attr0;
    public static int styleable131_attr2 = 2;
    public static int styleable133_attr38 = 38;
    public static int styleable20_attr5 = 5;
    public static int styleable24_attr17 = 17;
    public static int styleable30_attr41 = 41;
    public static int styleable77_attr4 = 4;
    public static int styleable89_attr4 = 4;
    public static int styleable121_attr1 = 1;
    public static int styleable131_attr3 = 3;
    public static int styleable133_attr39 = 39;
    /**
     * styleable1 has 29 values in ascending numeric order, and no index field in this class names
     * it. Because positions are how values are reached, inserting, removing or reordering a value
     * moves every value after it to a new position.
     */
    public static int[] styleable1 = {2130968647, 2130968654, 2130968655, 2130968897, 2130968898, 2130968899, 2130968900,
            2130968901, 2130968902, 2130968943, 2130968962, 2130968963, 2130968995, 2130969125, 2130969133, 2130969139,
            2130969140, 2130969144, 2130969163, 2130969186, 2130969311, 2130969466, 2130969516, 2130969523, 2130969524,
            2130969646, 2130969650, 2130969786, 2130969800};
    /**
     * One-element array: 16842931 is at position 0 here, and also at position 0 of styleable44,
     * styleable69 and styleable102.
     */
    public static int[] styleable2 = {16842931};
    public static int[] styleable3 = {16843071};
    /**
     * Array of length zero: it has no valid position, so any read such as styleable4[0] throws
     * ArrayIndexOutOfBoundsException. No index field in this class refers to it, and the same
     * holds for styleable14.
     */
    public static int[] styleable4 = new int[0];
    public static int[] styleable5 = {2130968647, 2130968654, 2130968812, 2130969125, 2130969650, 2130969800};
    public static int[] styleable6 = {2130969022, 2130969170};
    public static int[] styleable7 = {16842994, 2130968722, 2130968725, 2130969300, 2130969301, 2130969462, 2130969588,
            2130969596};
    /**
     * Holds the same six values in the same order as styleable124, but the two initialisers build
     * separate array objects, so an element assigned in one is not seen through the other.
     */
    public static int[] styleable8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable9 = {16842960, 16843161};
    public static int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    public static int[] styleable11 = {16842964, 16843919, 16844096, 2130968995, 2130969023, 2130969289, 2130969290, 2130969291,
            2130969636};
    public static int[] styleable12 = {2130969627, 2130969628, 2130969632, 2130969633};
    public static int[] styleable13 = {2130969285, 2130969286, 2130969287};
    public static int[] styleable14 = new int[0];
    public static int[] styleable15 = {16843033, 2130969615, 2130969783, 2130969784};
    public static int[] styleable16 = {16843074, 2130969777, 2130969778, 2130969779};
    public static int[] styleable17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] styleable18 = {16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968975,
            2130968976, 2130968977, 2130968978, 2130968980, 2130968981, 2130968982, 2130968983, 2130968999, 2130969055,
            2130969091, 2130969101, 2130969214, 2130969293, 2130969692, 2130969747};
    /**
     * styleable19 starts with two values below 2130968578 and then lists larger ones. The sequence
     * skips values in places, for instance going from 2130968590 straight to 2130968592, so
     * position and value are not related by simple arithmetic.
     */
    public static int[] styleable19 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615,
            2130968617, 2130968618, 2130968619, 2130968620, 2130968638, 2130968695, 2130968714, 2130968715, 2130968716,
            2130968717, 2130968718, 2130968727, 2130968728, 2130968755, 2130968766, 2130968825, 2130968826, 2130968827,
            2130968829, 2130968830, 2130968831, 2130968832, 2130968857, 2130968859, 2130968881, 2130968912, 2130968959,
            2130968960, 2130968961, 2130968965, 2130968970, 2130968988, 2130968989, 2130968992, 2130968993, 2130968994,
            2130969139, 2130969157, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969493, 2130969494, 2130969495,
            2130969515, 2130969517, 2130969531, 2130969533, 2130969534, 2130969535, 2130969560, 2130969561, 2130969562,
            2130969563, 2130969607, 2130969608, 2130969657, 2130969715, 2130969717, 2130969718, 2130969719, 2130969721,
            2130969722, 2130969723, 2130969724, 2130969735, 2130969736, 2130969803, 2130969804, 2130969806, 2130969807,
            2130969845, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866,
            2130969867, 2130969868};
    /**
     * styleable20 holds 27 values, and every position from 0 to 26 has a styleable20_attrK field.
     * For example, styleable20_attr7 reads 2130968664 rather than 2130968663, which does not occur
     * in the array.
     */
    public static int[] styleable20 = {2130968636, 2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662,
            2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968674, 2130969141, 2130969142, 2130969213, 2130969393, 2130969397, 2130969472, 2130969474,
            2130969843, 2130969844};
    /**
     * styleable21 holds ten values; its index fields name positions 1 through 9, and
     * styleable21_attr1 reads 2130969130.
     */
    public static int[] styleable21 = {16843065, 2130969130, 2130969164, 2130969169, 2130969406, 2130969580, 2130969582,
            2130969815, 2130969818, 2130969825};
    public static int[] styleable22 = {2130968616, 2130968656, 2130968995, 2130969041, 2130969042, 2130969043, 2130969044,
            2130969045, 2130969046, 2130969047, 2130969134, 2130969402, 2130969465, 2130969485, 2130969487, 2130969488,
            2130969545};
    public static int[] styleable23 = {16843072, 2130968887, 2130969180, 2130969567, 2130969575};
    /**
     * styleable24 holds 24 values. Positions 0 to 2 hold its three smaller ids and positions 3 to
     * 23 the larger ones, the last being 2130969579 at position 23, which is what
     * styleable24_attr23 reads.
     */
    public static int[] styleable24 = {16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968685, 2130968687, 2130968688, 2130968689, 2130968690, 2130969108, 2130969340, 2130969341, 2130969342,
            2130969485, 2130969487, 2130969488, 2130969492, 2130969567, 2130969575, 2130969579};
    public static int[] styleable25 = {2130968621};
    public static int[] styleable26 = {2130969530, 2130969578};
    public static int[] styleable27 = {16843071, 16843072, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736,
            2130968737, 2130968903, 2130968904, 2130968906, 2130968907, 2130968909};
    public static int[] styleable28 = {2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745,
            2130968746, 2130968747, 2130968748, 2130968749};
    public static int[] styleable29 = {16843016, 2130968752, 2130968753, 2130968754};
    /**
     * styleable30 holds 42 values, the first seven of them below 2130968758. Its highest index
     * field, styleable30_attr41, reads the last one, 2130969752.
     */
    public static int[] styleable30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968758,
            2130968759, 2130968763, 2130968764, 2130968767, 2130968768, 2130968769, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968775, 2130968776, 2130968777, 2130968782, 2130968783, 2130968784, 2130968786, 2130968805,
            2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130969011, 2130969131, 2130969145,
            2130969149, 2130969547, 2130969567, 2130969575, 2130969585, 2130969737, 2130969752};
    public static int[] styleable31 = {2130968757, 2130968778, 2130968779, 2130968780, 2130969564, 2130969597, 2130969598};
    public static int[] styleable32 = {2130969165, 2130969167, 2130969168};
    public static int[] styleable33 = {2130968801, 2130968804};
    public static int[] styleable34 = {2130968802, 2130969371, 2130969565};
    public static int[] styleable35 = {2130968816, 2130968817, 2130968818, 2130968910, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969040, 2130969103, 2130969396, 2130969554,
            2130969556, 2130969637, 2130969786, 2130969788, 2130969789, 2130969796, 2130969799, 2130969802};
    public static int[] styleable36 = {2130969223, 2130969224};
    public static int[] styleable37 = {16843173, 16843551, 16844359, 2130968622, 2130969209};
    public static int[] styleable38 = {16843015, 2130968719, 2130968729, 2130968730};
    /**
     * Long runs of values here, such as those from 2130969225 upward, also occur in styleable40,
     * styleable42 and styleable67. Each array is a separate object, so assigning an element in one
     * leaves the others unchanged.
     */
    public static int[] styleable39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968628,
            2130968676, 2130968677, 2130968678, 2130968751, 2130968892, 2130968893, 2130968974, 2130969071, 2130969072,
            2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
            2130969082, 2130969083, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969121, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
            2130969283, 2130969288, 2130969456, 2130969457, 2130969501, 2130969508, 2130969513, 2130969525, 2130969526,
            2130969527, 2130969828, 2130969830, 2130969832, 2130969850};
    public static int[] styleable40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968676, 2130968677, 2130968678, 2130968751,
            2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968889, 2130968892, 2130968893, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969121,
            2130969217, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969283, 2130969284, 2130969288};
    public static int[] styleable41 = {2130968895, 2130969512};
    public static int[] styleable42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968625, 2130968628, 2130968676, 2130968677, 2130968678, 2130968751, 2130968888, 2130968892, 2130968893,
            2130968958, 2130968974, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969085, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969121, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
            2130969279, 2130969280, 2130969283, 2130969288, 2130969456, 2130969457, 2130969501, 2130969508, 2130969513,
            2130969527, 2130969625, 2130969830, 2130969832};
    public static int[] styleable43 = {2130969208, 2130969635};
    public static int[] styleable44 = {16842931, 2130969220, 2130969221, 2130969222, 2130969271, 2130969281, 2130969282};
    public static int[] styleable45 = {2130968635, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942,
            2130968944, 2130968945, 2130968946, 2130969404};
    public static int[] styleable46 = {2130968633, 2130968634, 2130968675, 2130968824, 2130968979, 2130969107, 2130969606,
            2130969758};
    public static int[] styleable47 = {2130968995};
    public static int[] styleable48 = {2130968815, 2130968995, 2130969033, 2130969034, 2130969131, 2130969585, 2130969589};
    public static int[] styleable49 = {2130968679, 2130968680};
    public static int[] styleable50 = {16842766, 2130968656, 2130968657, 2130968694, 2130968995, 2130969011, 2130969048,
            2130969049, 2130969131, 2130969143, 2130969395, 2130969522, 2130969547, 2130969567, 2130969575, 2130969585,
            2130969839};
    public static int[] styleable51 = {2130968679};
    public static int[] styleable52 = {2130969197, 2130969294};
    public static int[] styleable53 = {2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099};
    public static int[] styleable54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969090, 2130969100, 2130969101,
            2130969102, 2130969837};
    public static int[] styleable55 = {16843017, 16843264, 2130969105};
    public static int[] styleable56 = {16842755, 16842960, 16842961};
    public static int[] styleable57 = {16842755, 16842961};
    public static int[] styleable58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] styleable59 = {16843173, 16844052};
    public static int[] styleable60 = {2130968624, 2130968691, 2130968713, 2130968911, 2130968932, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969483, 2130969549, 2130969550, 2130969551, 2130969852};
    public static int[] styleable61 = {2130969340, 2130969341, 2130969342, 2130969485, 2130969487, 2130969488, 2130969490,
            2130969492};
    public static int[] styleable62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968936, 2130969106, 2130969456, 2130969458, 2130969828, 2130969830,
            2130969832};
    public static int[] styleable63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968936, 2130969106, 2130969456, 2130969458, 2130969830, 2130969832, 2130969854, 2130969855,
            2130969856, 2130969857, 2130969858};
    public static int[] styleable64 = {2130968936, 2130968974, 2130969106, 2130969206, 2130969458, 2130969501, 2130969503,
            2130969504, 2130969505, 2130969506, 2130969599, 2130969830};
    public static int[] styleable65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968936, 2130969106, 2130969456, 2130969458, 2130969830, 2130969832, 2130969853, 2130969854,
            2130969855, 2130969856, 2130969857};
    public static int[] styleable66 = {2130969106, 2130969458, 2130969459, 2130969460, 2130969475, 2130969477, 2130969478,
            2130969834, 2130969835, 2130969836, 2130969847, 2130969848, 2130969849};
    public static int[] styleable67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968676, 2130968677, 2130968678, 2130968751, 2130968892, 2130968893, 2130969121, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969272, 2130969273,
            2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969283, 2130969288,
            2130969394, 2130969399, 2130969405, 2130969409};
    public static int[] styleable68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968963, 2130968968, 2130969400,
            2130969583};
    public static int[] styleable69 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleable70 = {2130969162, 2130969166, 2130969824};
    public static int[] styleable71 = {16843436, 16843437};
    public static int[] styleable72 = {2130968649, 2130968650, 2130968651, 2130968652, 2130968656};
    public static int[] styleable73 = {2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348};
    public static int[] styleable74 = {16843296, 16843916, 2130968987, 2130969592, 2130969593, 2130969594, 2130969595};
    public static int[] styleable75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657,
            2130968920, 2130968995, 2130969144, 2130969146, 2130969147, 2130969148, 2130969150, 2130969151, 2130969547,
            2130969567, 2130969575, 2130969638, 2130969639, 2130969801};
    public static int[] styleable76 = {16842766, 2130968756, 2130969564, 2130969598};
    /**
     * styleable77 holds eleven values. Its fields name positions 1 to 5 and 7 to 10, so
     * styleable77_attr10 reads the last value, 2130969871.
     */
    public static int[] styleable77 = {16843277, 2130968656, 2130968947, 2130968948, 2130968949, 2130968950, 2130969471,
            2130969532, 2130969869, 2130969870, 2130969871};
    /**
     * styleable78 holds ten values with a field for every position 0 to 9; styleable78_attr4 reads
     * 2130969178, the first value above 16843194.
     */
    public static int[] styleable78 = {16843191, 16843192, 16843193, 16843194, 2130969178, 2130969190, 2130969191, 2130969198,
            2130969199, 2130969204};
    public static int[] styleable79 = {16843237, 2130968734, 2130968758, 2130968760, 2130968761, 2130968762, 2130968763,
            2130969547, 2130969567, 2130969575, 2130969629, 2130969638, 2130969639};
    /**
     * styleable80 holds eleven values; for example, styleable80_attr6 reads 2130968750, the
     * element after 2130968729 at position 5.
     */
    public static int[] styleable80 = {16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968729, 2130968750,
            2130968765, 2130969012, 2130969019, 2130969841};
    public static int[] styleable81 = {2130969630, 2130969631};
    public static int[] styleable82 = {2130968964, 2130968966, 2130968967, 2130968969, 2130969215};
    public static int[] styleable83 = {2130968729, 2130969841};
    public static int[] styleable84 = {2130969567, 2130969575};
    public static int[] styleable85 = {2130969762, 2130969763, 2130969764, 2130969765, 2130969819, 2130969820, 2130969821};
    public static int[] styleable86 = {16843958, 16844159, 2130969293};
    public static int[] styleable87 = {16842804, 16844159, 2130969293};
    public static int[] styleable88 = {2130968656, 2130968803, 2130969207};
    public static int[] styleable89 = {2130969312, 2130969314, 2130969465, 2130969647, 2130969787};
    public static int[] styleable90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968896,
            2130969150, 2130969151, 2130969473, 2130969581, 2130969809};
    public static int[] styleable92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969521,
            2130969640};
    public static int[] styleable93 = {2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415};
    public static int[] styleable94 = {2130968625, 2130968628, 2130968974, 2130969455, 2130969457, 2130969501, 2130969525,
            2130969526, 2130969527, 2130969830};
    public static int[] styleable95 = {2130969476, 2130969479};
    public static int[] styleable96 = {2130968631, 2130968933, 2130969217, 2130969416, 2130969456, 2130969586};
    public static int[] styleable97 = {2130968951, 2130969218};
    public static int[] styleable98 = {2130969689, 2130969690, 2130969691};
    public static int[] styleable99 = {16843093, 16843097, 16843173, 2130969339, 2130969567};
    public static int[] styleable100 = {2130968614, 2130968656, 2130968995, 2130969176, 2130969177, 2130969182, 2130969183,
            2130969187, 2130969188, 2130969189, 2130969201, 2130969202, 2130969203, 2130969204, 2130969212, 2130969401};
    public static int[] styleable101 = {2130969124, 2130969185, 2130969403, 2130969485, 2130969490, 2130969492, 2130969567,
            2130969575};
    public static int[] styleable102 = {16842931, 16842964, 16842973, 16843039, 2130968697, 2130968966, 2130968967, 2130968985,
            2130968995, 2130969124, 2130969177, 2130969179, 2130969181, 2130969182, 2130969183, 2130969184, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969200, 2130969202,
            2130969204, 2130969205, 2130969401, 2130969567, 2130969575, 2130969641, 2130969642, 2130969643, 2130969644,
            2130969810};
    public static int[] styleable103 = {2130968800, 2130969688};
    public static int[] styleable104 = {2130968637, 2130968971, 2130968972, 2130968973, 2130969292, 2130969390, 2130969398,
            2130969461, 2130969469, 2130969481, 2130969548, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614,
            2130969811, 2130969812, 2130969813};
    public static int[] styleable105 = {16843126, 16843465, 2130969482};
    public static int[] styleable106 = {2130969626};
    public static int[] styleable107 = {16842972, 16843551, 2130969259, 2130969456, 2130969850};
    public static int[] styleable108 = {2130969371};
    public static int[] styleable109 = {2130969407, 2130969842};
    public static int[] styleable110 = {2130969484, 2130969491};
    public static int[] styleable111 = {16842948, 16842987, 16842993, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969219, 2130969546, 2130969605, 2130969616};
    public static int[] styleable112 = {2130969171};
    public static int[] styleable113 = {2130968686};
    public static int[] styleable114 = {16842804, 16843087, 16843088, 2130968656, 2130968952, 2130968954, 2130968995, 2130969104,
            2130969132, 2130969465, 2130969638, 2130969639, 2130969785};
    public static int[] styleable115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626,
            2130968627, 2130968639, 2130968646, 2130968656, 2130968805, 2130968886, 2130968953, 2130969109, 2130969124,
            2130969132, 2130969152, 2130969216, 2130969528, 2130969529, 2130969557, 2130969558, 2130969559, 2130969645,
            2130969654, 2130969840, 2130969851};
    public static int[] styleable116 = {2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968921, 2130968922,
            2130968923, 2130968924, 2130968925};
    public static int[] styleable117 = {2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
            2130969567, 2130969575, 2130969638, 2130969639};
    /**
     * styleable118 holds eight values, with fields for positions 2 to 6. styleable118_attr6 reads
     * 2130969567, which is yet another position for an id that other arrays keep elsewhere.
     */
    public static int[] styleable118 = {16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968914, 2130969567, 2130969575};
    public static int[] styleable119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969122, 2130969123, 2130969210,
            2130969211, 2130969408, 2130969759, 2130969760, 2130969761, 2130969766, 2130969767, 2130969768, 2130969772,
            2130969773, 2130969774, 2130969775, 2130969776, 2130969780, 2130969781, 2130969782, 2130969815, 2130969816,
            2130969817, 2130969822, 2130969823, 2130969824};
    public static int[] styleable120 = {2130969601, 2130969602, 2130969603};
    /**
     * styleable121 keeps 2130969567 at position 8, read by styleable121_attr8. The same id is at
     * position 21 of styleable24 and position 37 of styleable30, so each array needs its own index
     * for it.
     */
    public static int[] styleable121 = {16843039, 2130968612, 2130968629, 2130968653, 2130968656, 2130968657, 2130968995,
            2130969391, 2130969567, 2130969575};
    public static int[] styleable122 = {16842930, 16843126, 16843131, 16843362, 2130969516};
    public static int[] styleable123 = {16842960, 2130968894};
    public static int[] styleable124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable125 = {16843161};
    public static int[] styleable126 = {2130968955};
    public static int[] styleable127 = {16843044, 16843045, 16843074, 2130969587, 2130969609, 2130969655, 2130969656, 2130969658,
            2130969769, 2130969770, 2130969771, 2130969814, 2130969826, 2130969827};
    public static int[] styleable128 = {2130969841};
    public static int[] styleable129 = {16842754, 16842994, 16843087};
    /**
     * Values run mostly in steps of one from 2130969659 to 2130969687, but 2130969681 and
     * 2130969684 do not occur. As a result, position 22 holds 2130969682 and the last position,
     * 26, holds 2130969687.
     */
    public static int[] styleable130 = {2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665,
            2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674,
            2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969682, 2130969683, 2130969685,
            2130969686, 2130969687};
    /**
     * styleable131 holds 16 values, twelve smaller ids followed by four larger ones;
     * styleable131_attr14 reads 2130969692.
     */
    public static int[] styleable131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969091, 2130969101, 2130969692, 2130969747};
    public static int[] styleable132 = {2130969742};
    /**
     * styleable133 holds 74 values at positions 0 to 73. Its index fields reach 73, the last
     * element, 2130969653.
     */
    public static int[] styleable133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968712, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968934, 2130968935,
            2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969013,
            2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969020, 2130969021, 2130969024, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969135, 2130969136, 2130969137, 2130969138, 2130969496, 2130969497,
            2130969498, 2130969499, 2130969500, 2130969509, 2130969510, 2130969511, 2130969518, 2130969519, 2130969520,
            2130969567, 2130969575, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624,
            2130969651, 2130969652, 2130969653};
    /**
     * styleable134 holds three values, each with an index field: 16842804, 2130969009 and
     * 2130969010.
     */
    public static int[] styleable134 = {16842804, 2130969009, 2130969010};
    /**
     * styleable135 holds 30 values, and no index field in this class names it.
     */
    public static int[] styleable135 = {16842927, 16843072, 2130968720, 2130968813, 2130968814, 2130968897, 2130968898,
            2130968899, 2130968900, 2130968901, 2130968902, 2130969311, 2130969313, 2130969392, 2130969401, 2130969463,
            2130969464, 2130969516, 2130969646, 2130969648, 2130969649, 2130969786, 2130969790, 2130969791, 2130969792,
            2130969793, 2130969794, 2130969795, 2130969797, 2130969798};
    public static int[] styleable136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656,
            2130969584};
    /**
     * styleable136 holds nine values, opening with 16842804 and 16842904, which styleable30 keeps
     * at positions 0 and 2.
     */
    public static int[] styleable137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969828};
    public static int[] styleable138 = {16842960, 2130968645, 2130968890, 2130968891, 2130968990, 2130969218, 2130969453,
            2130969501, 2130969617, 2130969829, 2130969831};
    public static int[] styleable139 = {2130968894, 2130969541, 2130969542, 2130969543, 2130969544};
    public static int[] styleable140 = {16842752, 16842970, 2130969486, 2130969489, 2130969757};
    public static int[] styleable141 = {16842964, 2130968656, 2130968657};
    /**
     * One-element array: 16842948 is at position 0 here and also at position 0 of styleable39,
     * styleable40, styleable67 and styleable111, where styleable111_attr0 reads it.
     */
    public static int[] styleable142 = {16842948};
    /**
     * Last array declared: three values, with 16842960 at position 0, the same id styleable9 keeps
     * at position 0 and styleable56 at position 1.
     */
    public static int[] styleable143 = {16842960, 16842994, 16842995};
}
