package app.resources2;

/**
 * Holder of integer identifiers. Each field is named "id" followed by its own value, so name and
 * value must stay in step when either is edited. The class is abstract and has only static
 * members: callers reach the fields through the class name, and abstract prevents direct
 * construction with new. Within the class the values rise strictly in declaration order and no
 * value repeats, so a new entry belongs at its numeric position and a duplicate or misplaced one
 * is easy to spot.
 */
public abstract class ResourceIdsMain {
  /**
   * These fields are static but not final. As a result, javac does not copy the number into
   * calling code, so every use reads the field at run time. Any code with access can also reassign
   * a field, and every later reader then sees the new value while the name still shows the old
   * one. A field also cannot serve as a case label in a switch, because a label needs a constant
   * expression; compare with if or equality instead.
   */
  public static int id2131361799 = 2131361799;
  
  public static int id2131361800 = 2131361800;
  
  /**
   * The numbering is not contiguous: 2131361800 is followed by 2131361871, a step of 71. No
   * identifier can be derived from another by adding an offset or by iterating over a range, so
   * refer to each one by its field name.
   */
  public static int id2131361871 = 2131361871;
  
  public static int id2131361872 = 2131361872;
  
  public static int id2131361874 = 2131361874;
  
  public static int id2131361875 = 2131361875;
  
  public static int id2131361876 = 2131361876;
  
  public static int id2131361877 = 2131361877;
  
  public static int id2131361878 = 2131361878;
  
  public static int id2131361879 = 2131361879;
  
  public static int id2131361881 = 2131361881;
  
  public static int id2131361885 = 2131361885;
  
  public static int id2131361887 = 2131361887;
  
  public static int id2131361888 = 2131361888;
  
  public static int id2131361897 = 2131361897;
  
  public static int id2131361901 = 2131361901;
  
  public static int id2131361902 = 2131361902;
  
  public static int id2131361903 = 2131361903;
  
  public static int id2131361911 = 2131361911;
  
  public static int id2131361913 = 2131361913;
  
  public static int id2131361914 = 2131361914;
  
  public static int id2131361917 = 2131361917;
  
  public static int id2131361918 = 2131361918;
  
  public static int id2131361919 = 2131361919;
  
  public static int id2131361920 = 2131361920;
  
  public static int id2131361934 = 2131361934;
  
  public static int id2131361935 = 2131361935;
  
  public static int id2131361936 = 2131361936;
  
  public static int id2131361937 = 2131361937;
  
  public static int id2131361938 = 2131361938;
  
  public static int id2131361939 = 2131361939;
  
  public static int id2131361940 = 2131361940;
  
  public static int id2131361941 = 2131361941;
  
  public static int id2131361942 = 2131361942;
  
  public static int id2131361944 = 2131361944;
  
  public static int id2131361945 = 2131361945;
  
  public static int id2131361947 = 2131361947;
  
  public static int id2131361948 = 2131361948;
  
  public static int id2131361959 = 2131361959;
  
  public static int id2131361960 = 2131361960;
  
  public static int id2131361961 = 2131361961;
  
  public static int id2131361963 = 2131361963;
  
  public static int id2131361973 = 2131361973;
  
  public static int id2131361974 = 2131361974;
  
  public static int id2131361975 = 2131361975;
  
  public static int id2131361976 = 2131361976;
  
  public static int id2131361977 = 2131361977;
  
  public static int id2131361978 = 2131361978;
  
  public static int id2131361979 = 2131361979;
  
  public static int id2131361980 = 2131361980;
  
  public static int id2131361981 = 2131361981;
  
  public static int id2131361982 = 2131361982;
  
  public static int id2131361983 = 2131361983;
  
  public static int id2131361984 = 2131361984;
  
  public static int id2131361985 = 2131361985;
  
  public static int id2131361986 = 2131361986;
  
  public static int id2131361987 = 2131361987;
  
  public static int id2131361988 = 2131361988;
  
  public static int id2131361989 = 2131361989;
  
  public static int id2131361990 = 2131361990;
  
  public static int id2131361992 = 2131361992;
  
  public static int id2131361993 = 2131361993;
  
  public static int id2131361994 = 2131361994;
  
  public static int id2131361995 = 2131361995;
  
  public static int id2131361996 = 2131361996;
  
  public static int id2131361997 = 2131361997;
  
  public static int id2131361998 = 2131361998;
  
  public static int id2131361999 = 2131361999;
  
  public static int id2131362000 = 2131362000;
  
  public static int id2131362001 = 2131362001;
  
  public static int id2131362002 = 2131362002;
  
  public static int id2131362003 = 2131362003;
  
  public static int id2131362004 = 2131362004;
  
  public static int id2131362005 = 2131362005;
  
  public static int id2131362016 = 2131362016;
  
  public static int id2131362017 = 2131362017;
  
  public static int id2131362018 = 2131362018;
  
  public static int id2131362019 = 2131362019;
  
  public static int id2131362021 = 2131362021;
  
  public static int id2131362023 = 2131362023;
  
  public static int id2131362024 = 2131362024;
  
  public static int id2131362025 = 2131362025;
  
  public static int id2131362026 = 2131362026;
  
  public static int id2131362031 = 2131362031;
  
  public static int id2131362034 = 2131362034;
  
  public static int id2131362035 = 2131362035;
  
  public static int id2131362042 = 2131362042;
  
  public static int id2131362043 = 2131362043;
  
  public static int id2131362044 = 2131362044;
  
  public static int id2131362048 = 2131362048;
  
  public static int id2131362049 = 2131362049;
  
  public static int id2131362050 = 2131362050;
  
  public static int id2131362051 = 2131362051;
  
  public static int id2131362052 = 2131362052;
  
  public static int id2131362053 = 2131362053;
  
  public static int id2131362054 = 2131362054;
  
  public static int id2131362055 = 2131362055;
  
  public static int id2131362056 = 2131362056;
  
  public static int id2131362057 = 2131362057;
  
  public static int id2131362058 = 2131362058;
  
  public static int id2131362059 = 2131362059;
  
  public static int id2131362060 = 2131362060;
  
  public static int id2131362061 = 2131362061;
  
  public static int id2131362062 = 2131362062;
  
  public static int id2131362063 = 2131362063;
  
  public static int id2131362064 = 2131362064;
  
  public static int id2131362065 = 2131362065;
  
  public static int id2131362066 = 2131362066;
  
  public static int id2131362067 = 2131362067;
  
  public static int id2131362068 = 2131362068;
  
  public static int id2131362069 = 2131362069;
  
  public static int id2131362070 = 2131362070;
  
  public static int id2131362071 = 2131362071;
  
  public static int id2131362072 = 2131362072;
  
  public static int id2131362073 = 2131362073;
  
  public static int id2131362074 = 2131362074;
  
  public static int id2131362075 = 2131362075;
  
  public static int id2131362076 = 2131362076;
  
  public static int id2131362077 = 2131362077;
  
  public static int id2131362078 = 2131362078;
  
  public static int id2131362079 = 2131362079;
  
  public static int id2131362080 = 2131362080;
  
  public static int id2131362081 = 2131362081;
  
  public static int id2131362086 = 2131362086;
  
  public static int id2131362087 = 2131362087;
  
  public static int id2131362097 = 2131362097;
  
  public static int id2131362105 = 2131362105;
  
  public static int id2131362106 = 2131362106;
  
  public static int id2131362108 = 2131362108;
  
  public static int id2131362109 = 2131362109;
  
  public static int id2131362110 = 2131362110;
  
  public static int id2131362111 = 2131362111;
  
  public static int id2131362125 = 2131362125;
  
  public static int id2131362126 = 2131362126;
  
  public static int id2131362134 = 2131362134;
  
  public static int id2131362136 = 2131362136;
  
  public static int id2131362137 = 2131362137;
  
  public static int id2131362138 = 2131362138;
  
  public static int id2131362139 = 2131362139;
  
  public static int id2131362140 = 2131362140;
  
  public static int id2131362141 = 2131362141;
  
  public static int id2131362145 = 2131362145;
  
  public static int id2131362154 = 2131362154;
  
  public static int id2131362157 = 2131362157;
  
  public static int id2131362158 = 2131362158;
  
  public static int id2131362159 = 2131362159;
  
  public static int id2131362160 = 2131362160;
  
  public static int id2131362161 = 2131362161;
  
  public static int id2131362162 = 2131362162;
  
  public static int id2131362177 = 2131362177;
  
  public static int id2131362178 = 2131362178;
  
  public static int id2131362206 = 2131362206;
  
  public static int id2131362214 = 2131362214;
  
  public static int id2131362215 = 2131362215;
  
  public static int id2131362216 = 2131362216;
  
  public static int id2131362217 = 2131362217;
  
  public static int id2131362218 = 2131362218;
  
  public static int id2131362219 = 2131362219;
  
  public static int id2131362220 = 2131362220;
  
  public static int id2131362221 = 2131362221;
  
  public static int id2131362222 = 2131362222;
  
  public static int id2131362226 = 2131362226;
  
  public static int id2131362227 = 2131362227;
  
  public static int id2131362229 = 2131362229;
  
  public static int id2131362230 = 2131362230;
  
  public static int id2131362247 = 2131362247;
  
  public static int id2131362251 = 2131362251;
  
  public static int id2131362254 = 2131362254;
  
  public static int id2131362255 = 2131362255;
  
  public static int id2131362257 = 2131362257;
  
  public static int id2131362260 = 2131362260;
  
  public static int id2131362264 = 2131362264;
  
  public static int id2131362270 = 2131362270;
  
  public static int id2131362276 = 2131362276;
  
  public static int id2131362277 = 2131362277;
  
  public static int id2131362278 = 2131362278;
  
  public static int id2131362279 = 2131362279;
  
  public static int id2131362280 = 2131362280;
  
  public static int id2131362281 = 2131362281;
  
  public static int id2131362296 = 2131362296;
  
  public static int id2131362305 = 2131362305;
  
  public static int id2131362306 = 2131362306;
  
  public static int id2131362307 = 2131362307;
  
  public static int id2131362309 = 2131362309;
  
  public static int id2131362318 = 2131362318;
  
  public static int id2131362320 = 2131362320;
  
  public static int id2131362321 = 2131362321;
  
  public static int id2131362322 = 2131362322;
  
  public static int id2131362323 = 2131362323;
  
  public static int id2131362324 = 2131362324;
  
  public static int id2131362325 = 2131362325;
  
  public static int id2131362326 = 2131362326;
  
  public static int id2131362327 = 2131362327;
  
  public static int id2131362328 = 2131362328;
  
  public static int id2131362329 = 2131362329;
  
  public static int id2131362330 = 2131362330;
  
  public static int id2131362331 = 2131362331;
  
  public static int id2131362332 = 2131362332;
  
  public static int id2131362333 = 2131362333;
  
  public static int id2131362334 = 2131362334;
  
  public static int id2131362335 = 2131362335;
  
  public static int id2131362336 = 2131362336;
  
  public static int id2131362337 = 2131362337;
  
  public static int id2131362338 = 2131362338;
  
  public static int id2131362339 = 2131362339;
  
  public static int id2131362340 = 2131362340;
  
  public static int id2131362341 = 2131362341;
  
  public static int id2131362342 = 2131362342;
  
  public static int id2131362343 = 2131362343;
  
  public static int id2131362344 = 2131362344;
  
  public static int id2131362345 = 2131362345;
  
  public static int id2131362346 = 2131362346;
  
  public static int id2131362349 = 2131362349;
  
  public static int id2131362357 = 2131362357;
  
  public static int id2131362358 = 2131362358;
  
  public static int id2131362367 = 2131362367;
  
  public static int id2131362368 = 2131362368;
  
  public static int id2131362369 = 2131362369;
  
  public static int id2131362370 = 2131362370;
  
  public static int id2131362371 = 2131362371;
  
  public static int id2131362372 = 2131362372;
  
  public static int id2131362373 = 2131362373;
  
  public static int id2131362374 = 2131362374;
  
  public static int id2131362375 = 2131362375;
  
  public static int id2131362376 = 2131362376;
  
  public static int id2131362377 = 2131362377;
  
  public static int id2131362378 = 2131362378;
  
  public static int id2131362379 = 2131362379;
  
  public static int id2131362380 = 2131362380;
  
  public static int id2131362381 = 2131362381;
  
  public static int id2131362382 = 2131362382;
  
  public static int id2131362383 = 2131362383;
  
  public static int id2131362384 = 2131362384;
  
  public static int id2131362385 = 2131362385;
  
  public static int id2131362386 = 2131362386;
  
  public static int id2131362387 = 2131362387;
  
  public static int id2131362388 = 2131362388;
  
  public static int id2131362389 = 2131362389;
  
  public static int id2131362391 = 2131362391;
  
  public static int id2131362393 = 2131362393;
  
  public static int id2131362394 = 2131362394;
  
  public static int id2131362395 = 2131362395;
  
  public static int id2131362396 = 2131362396;
  
  public static int id2131362397 = 2131362397;
  
  public static int id2131362403 = 2131362403;
  
  public static int id2131362404 = 2131362404;
  
  public static int id2131362405 = 2131362405;
  
  public static int id2131362406 = 2131362406;
  
  public static int id2131362407 = 2131362407;
  
  public static int id2131362408 = 2131362408;
  
  public static int id2131362409 = 2131362409;
  
  public static int id2131362410 = 2131362410;
  
  public static int id2131362411 = 2131362411;
  
  public static int id2131362412 = 2131362412;
  
  public static int id2131362413 = 2131362413;
  
  public static int id2131362414 = 2131362414;
  
  public static int id2131362415 = 2131362415;
  
  public static int id2131362416 = 2131362416;
  
  public static int id2131362417 = 2131362417;
  
  public static int id2131362418 = 2131362418;
  
  public static int id2131362419 = 2131362419;
  
  public static int id2131362420 = 2131362420;
  
  public static int id2131362421 = 2131362421;
  
  public static int id2131362422 = 2131362422;
  
  public static int id2131362423 = 2131362423;
  
  public static int id2131362426 = 2131362426;
  
  public static int id2131362427 = 2131362427;
  
  public static int id2131362428 = 2131362428;
  
  public static int id2131362429 = 2131362429;
  
  public static int id2131362431 = 2131362431;
  
  public static int id2131362434 = 2131362434;
  
  public static int id2131362435 = 2131362435;
  
  public static int id2131362436 = 2131362436;
  
  public static int id2131362437 = 2131362437;
  
  public static int id2131362438 = 2131362438;
  
  public static int id2131362439 = 2131362439;
  
  public static int id2131362440 = 2131362440;
  
  public static int id2131362441 = 2131362441;
  
  public static int id2131362442 = 2131362442;
  
  public static int id2131362443 = 2131362443;
  
  public static int id2131362444 = 2131362444;
  
  public static int id2131362445 = 2131362445;
  
  public static int id2131362446 = 2131362446;
  
  public static int id2131362447 = 2131362447;
  
  public static int id2131362450 = 2131362450;
  
  public static int id2131362451 = 2131362451;
  
  public static int id2131362452 = 2131362452;
  
  public static int id2131362455 = 2131362455;
  
  public static int id2131362457 = 2131362457;
  
  public static int id2131362458 = 2131362458;
  
  public static int id2131362486 = 2131362486;
  
  public static int id2131362487 = 2131362487;
  
  public static int id2131362492 = 2131362492;
  
  public static int id2131362501 = 2131362501;
  
  public static int id2131362502 = 2131362502;
  
  public static int id2131362503 = 2131362503;
  
  public static int id2131362504 = 2131362504;
  
  public static int id2131362505 = 2131362505;
  
  public static int id2131362506 = 2131362506;
  
  public static int id2131362507 = 2131362507;
  
  public static int id2131362508 = 2131362508;
  
  public static int id2131362509 = 2131362509;
  
  /**
   * Another jump: 2131362509 is followed by 2131362555, a step of 46. Gaps of different sizes
   * occur all through the list, so a count of fields says nothing about the span of values.
   */
  public static int id2131362555 = 2131362555;
  
  public static int id2131362557 = 2131362557;
  
  public static int id2131362579 = 2131362579;
  
  public static int id2131362584 = 2131362584;
  
  public static int id2131362586 = 2131362586;
  
  public static int id2131362590 = 2131362590;
  
  public static int id2131362591 = 2131362591;
  
  public static int id2131362592 = 2131362592;
  
  public static int id2131362593 = 2131362593;
  
  public static int id2131362602 = 2131362602;
  
  public static int id2131362603 = 2131362603;
  
  public static int id2131362604 = 2131362604;
  
  public static int id2131362605 = 2131362605;
  
  public static int id2131362606 = 2131362606;
  
  public static int id2131362607 = 2131362607;
  
  public static int id2131362608 = 2131362608;
  
  public static int id2131362609 = 2131362609;
  
  public static int id2131362633 = 2131362633;
  
  public static int id2131362636 = 2131362636;
  
  public static int id2131362640 = 2131362640;
  
  public static int id2131362646 = 2131362646;
  
  public static int id2131362669 = 2131362669;
  
  public static int id2131362670 = 2131362670;
  
  public static int id2131362671 = 2131362671;
  
  public static int id2131362672 = 2131362672;
  
  public static int id2131362673 = 2131362673;
  
  public static int id2131362674 = 2131362674;
  
  public static int id2131362675 = 2131362675;
  
  public static int id2131362676 = 2131362676;
  
  public static int id2131362677 = 2131362677;
  
  public static int id2131362678 = 2131362678;
  
  public static int id2131362679 = 2131362679;
  
  public static int id2131362680 = 2131362680;
  
  public static int id2131362681 = 2131362681;
  
  public static int id2131362682 = 2131362682;
  
  public static int id2131362683 = 2131362683;
  
  public static int id2131362684 = 2131362684;
  
  public static int id2131362685 = 2131362685;
  
  public static int id2131362686 = 2131362686;
  
  public static int id2131362687 = 2131362687;
  
  public static int id2131362688 = 2131362688;
  
  public static int id2131362689 = 2131362689;
  
  public static int id2131362690 = 2131362690;
  
  public static int id2131362691 = 2131362691;
  
  public static int id2131362696 = 2131362696;
  
  public static int id2131362697 = 2131362697;
  
  public static int id2131362707 = 2131362707;
  
  public static int id2131362715 = 2131362715;
  
  public static int id2131362716 = 2131362716;
  
  public static int id2131362717 = 2131362717;
  
  public static int id2131362718 = 2131362718;
  
  public static int id2131362728 = 2131362728;
  
  public static int id2131362730 = 2131362730;
  
  public static int id2131362737 = 2131362737;
  
  public static int id2131362738 = 2131362738;
  
  public static int id2131362739 = 2131362739;
  
  public static int id2131362740 = 2131362740;
  
  public static int id2131362742 = 2131362742;
  
  public static int id2131362743 = 2131362743;
  
  public static int id2131362744 = 2131362744;
  
  public static int id2131362747 = 2131362747;
  
  public static int id2131362750 = 2131362750;
  
  public static int id2131362751 = 2131362751;
  
  public static int id2131362752 = 2131362752;
  
  public static int id2131362758 = 2131362758;
  
  public static int id2131362759 = 2131362759;
  
  public static int id2131362760 = 2131362760;
  
  public static int id2131362761 = 2131362761;
  
  public static int id2131362762 = 2131362762;
  
  public static int id2131362763 = 2131362763;
  
  public static int id2131362764 = 2131362764;
  
  public static int id2131362765 = 2131362765;
  
  public static int id2131362766 = 2131362766;
  
  public static int id2131362767 = 2131362767;
  
  public static int id2131362768 = 2131362768;
  
  public static int id2131362769 = 2131362769;
  
  public static int id2131362770 = 2131362770;
  
  public static int id2131362771 = 2131362771;
  
  public static int id2131362772 = 2131362772;
  
  public static int id2131362773 = 2131362773;
  
  public static int id2131362776 = 2131362776;
  
  public static int id2131362777 = 2131362777;
  
  public static int id2131362778 = 2131362778;
  
  public static int id2131362779 = 2131362779;
  
  public static int id2131362781 = 2131362781;
  
  public static int id2131362782 = 2131362782;
  
  public static int id2131362783 = 2131362783;
  
  public static int id2131362784 = 2131362784;
  
  public static int id2131362785 = 2131362785;
  
  public static int id2131362786 = 2131362786;
  
  public static int id2131362787 = 2131362787;
  
  public static int id2131362788 = 2131362788;
  
  public static int id2131362789 = 2131362789;
  
  public static int id2131362790 = 2131362790;
  
  public static int id2131362791 = 2131362791;
  
  public static int id2131362792 = 2131362792;
  
  public static int id2131362793 = 2131362793;
  
  public static int id2131362794 = 2131362794;
  
  public static int id2131362795 = 2131362795;
  
  public static int id2131362796 = 2131362796;
  
  public static int id2131362797 = 2131362797;
  
  public static int id2131362798 = 2131362798;
  
  public static int id2131362799 = 2131362799;
  
  public static int id2131362800 = 2131362800;
  
  public static int id2131362801 = 2131362801;
  
  public static int id2131362802 = 2131362802;
  
  public static int id2131362803 = 2131362803;
  
  public static int id2131362804 = 2131362804;
  
  public static int id2131362805 = 2131362805;
  
  public static int id2131362806 = 2131362806;
  
  public static int id2131362807 = 2131362807;
  
  public static int id2131362814 = 2131362814;
  
  public static int id2131362817 = 2131362817;
  
  public static int id2131362832 = 2131362832;
  
  public static int id2131362859 = 2131362859;
  
  public static int id2131362882 = 2131362882;
  
  public static int id2131362883 = 2131362883;
  
  public static int id2131362884 = 2131362884;
  
  public static int id2131362885 = 2131362885;
  
  public static int id2131362886 = 2131362886;
  
  public static int id2131362887 = 2131362887;
  
  public static int id2131362888 = 2131362888;
  
  public static int id2131362889 = 2131362889;
  
  public static int id2131362890 = 2131362890;
  
  public static int id2131362891 = 2131362891;
  
  public static int id2131362892 = 2131362892;
  
  public static int id2131362893 = 2131362893;
  
  public static int id2131362898 = 2131362898;
  
  public static int id2131362899 = 2131362899;
  
  public static int id2131362900 = 2131362900;
  
  public static int id2131362901 = 2131362901;
  
  public static int id2131362902 = 2131362902;
  
  public static int id2131362903 = 2131362903;
  
  public static int id2131362904 = 2131362904;
  
  public static int id2131362905 = 2131362905;
  
  public static int id2131362906 = 2131362906;
  
  public static int id2131362916 = 2131362916;
  
  public static int id2131362919 = 2131362919;
  
  public static int id2131362931 = 2131362931;
  
  public static int id2131362932 = 2131362932;
  
  public static int id2131362944 = 2131362944;
  
  /**
   * The step from 2131362944 to 2131362992 is 48. Ranges such as 2131362322 to 2131362346 happen
   * to be unbroken, but the code relies on no such run.
   */
  public static int id2131362992 = 2131362992;
  
  public static int id2131362994 = 2131362994;
  
  public static int id2131362998 = 2131362998;
  
  public static int id2131362999 = 2131362999;
  
  public static int id2131363018 = 2131363018;
  
  public static int id2131363019 = 2131363019;
  
  public static int id2131363020 = 2131363020;
  
  public static int id2131363021 = 2131363021;
  
  public static int id2131363022 = 2131363022;
  
  public static int id2131363030 = 2131363030;
  
  public static int id2131363031 = 2131363031;
  
  public static int id2131363032 = 2131363032;
  
  public static int id2131363033 = 2131363033;
  
  public static int id2131363034 = 2131363034;
  
  public static int id2131363035 = 2131363035;
  
  public static int id2131363036 = 2131363036;
  
  public static int id2131363037 = 2131363037;
  
  public static int id2131363038 = 2131363038;
  
  public static int id2131363039 = 2131363039;
  
  public static int id2131363040 = 2131363040;
  
  public static int id2131363041 = 2131363041;
  
  public static int id2131363042 = 2131363042;
  
  public static int id2131363043 = 2131363043;
  
  public static int id2131363044 = 2131363044;
  
  public static int id2131363046 = 2131363046;
  
  public static int id2131363047 = 2131363047;
  
  public static int id2131363048 = 2131363048;
  
  public static int id2131363049 = 2131363049;
  
  public static int id2131363050 = 2131363050;
  
  public static int id2131363066 = 2131363066;
  
  public static int id2131363067 = 2131363067;
  
  public static int id2131363070 = 2131363070;
  
  public static int id2131363071 = 2131363071;
  
  public static int id2131363072 = 2131363072;
  
  public static int id2131363094 = 2131363094;
  
  public static int id2131363095 = 2131363095;
  
  public static int id2131363096 = 2131363096;
  
  public static int id2131363097 = 2131363097;
  
  public static int id2131363098 = 2131363098;
  
  public static int id2131363099 = 2131363099;
  
  public static int id2131363100 = 2131363100;
  
  public static int id2131363101 = 2131363101;
  
  public static int id2131363102 = 2131363102;
  
  public static int id2131363103 = 2131363103;
  
  public static int id2131363104 = 2131363104;
  
  /**
   * This is the largest value in the class. It fits in int with 2147483647 - 2131363105 = 16120542
   * to spare, so every value here is positive and a check such as id > 0 holds for all of them. It
   * also lies below the smallest value in ResourceIdsAlt (2131558428), so the two sets never share
   * a number.
   */
  public static int id2131363105 = 2131363105;
}
