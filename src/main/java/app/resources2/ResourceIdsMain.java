/*
 * Holds view-id handles as public static int fields. A long ascending run of numbered fields is
 * set from literals, then named fields are copied from R.id during class initialization. No field
 * reads another, so the textual order only fixes the order in which the initializers run, which
 * has no visible effect. Every numbered field is mutable. Among the named ones, eight are final
 * and cannot be reassigned after initialization; the rest are mutable too.
 */
package app.resources2;

/**
 * Abstract with only static members, so callers use ResourceIdsMain.name without an instance. It
 * extends only Object and imports nothing, so the unqualified R resolves to a type named R in
 * package app.resources2.
 */
public abstract class ResourceIdsMain {
  /**
   * Literal initializers fix each value when this class is compiled, independent of R.id. At
   * start-up the value equals the digits of the name: id2131361799 holds 2131361799. Assigning to
   * any of these non-final fields changes it for every later reader of this class.
   */
  public static int id2131361799 = 2131361799;
  
  public static int id2131361800 = 2131361800;
  
  /**
   * Follows id2131361800 directly, so the 70 values 2131361801 to 2131361870 have no field here.
   * This is the widest gap in the run.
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
  
  /**
   * Jumps from 2131361888 to 2131361897, leaving 8 values with no field. The run keeps ascending
   * order across every such gap.
   */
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
  
  /**
   * Comes after 2131361920, so the 13 values 2131361921 to 2131361933 are absent.
   */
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
  
  /**
   * 2131361991 is the only value missing between 2131361973 and 2131362005. A loop over that range
   * by value would hit one number with no field.
   */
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
  
  /**
   * From here, 2131362048 through 2131362081 is unbroken: 34 consecutive values, one field each. A
   * new field with a value in this span would duplicate an existing one.
   */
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
  
  /**
   * Follows 2131362178, leaving 27 values with no field.
   */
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
   * Follows 2131362509, skipping the 45 values 2131362510 to 2131362554.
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
  
  /**
   * 2131362669 through 2131362691 is an unbroken run of 23 values, after a gap of 22 from
   * 2131362646.
   */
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
  
  /**
   * Follows 2131362832, skipping 26 values; the next field after this one is 2131362882, another
   * 22 further on.
   */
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
   * Follows 2131362944, leaving 47 values with no field, the second-widest gap in the run.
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
  
  /**
   * 2131363045 is missing here, the only hole between 2131363030 and 2131363050.
   */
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
  
  /**
   * From here to the end, 2131363094 through 2131363105 is unbroken: 12 consecutive values.
   */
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
   * The top value, 2131363105, is below the int maximum of 2147483647. Above the first value,
   * 2131361799, there are only 16121848 to spare, so int arithmetic that adds more than that wraps
   * to a negative number.
   */
  public static int id2131363105 = 2131363105;

  // Named fields read by callers; each points at the resource aapt compiled.
  public static int accept_call_btn = R.id.accept_call_btn;
  /**
   * Each named field reads the R.id member of exactly the same spelling: addressButton reads
   * R.id.addressButton. Entries run in ASCII order of the name, with capitals before underscore
   * and underscore before lower case.
   */
  public static int addressButton = R.id.addressButton;
  public static int addressLabel = R.id.addressLabel;
  public static int addressList = R.id.addressList;
  public static int ageText = R.id.ageText;
  /**
   * ageText and age_text read two separate R.id members, and nothing here ties them together, so
   * pick by exact spelling. The same goes for cancelButton and cancel_button, closeButton and
   * close_button, nicknameText and nickname_text, profileImage and profile_image, and titleText
   * and title_text.
   */
  public static int age_text = R.id.age_text;
  public static int agreeAllCheck = R.id.agreeAllCheck;
  public static int agreeAllLayout = R.id.agreeAllLayout;
  public static int agreeCancelButton = R.id.agreeCancelButton;
  public static int agreeCheckBox = R.id.agreeCheckBox;
  public static int agreeConfirmButton = R.id.agreeConfirmButton;
  public static int agreeDescriptionText = R.id.agreeDescriptionText;
  public static int agreeSubtitleText = R.id.agreeSubtitleText;
  public static int agreeTitleText = R.id.agreeTitleText;
  public static int alertContainer = R.id.alertContainer;
  public static int amountField = R.id.amountField;
  public static int animation_view = R.id.animation_view;
  public static int avatar_container = R.id.avatar_container;
  public static int avatar_frame = R.id.avatar_frame;
  public static int avatar_grid = R.id.avatar_grid;
  public static int back = R.id.back;
  public static int backButton = R.id.backButton;
  public static int background_image = R.id.background_image;
  public static int badgeIcon = R.id.badgeIcon;
  public static int balanceLabel = R.id.balanceLabel;
  public static int bannerClose = R.id.bannerClose;
  public static int bannerNext = R.id.bannerNext;
  public static int bannerPager = R.id.bannerPager;
  public static int bannerPrev = R.id.bannerPrev;
  public static int bannerSkip = R.id.bannerSkip;
  public static int blackListView = R.id.blackListView;
  public static int boardListView = R.id.boardListView;
  public static int boardTitleText = R.id.boardTitleText;
  public static int bookmark_button = R.id.bookmark_button;
  public static int bottom_panel = R.id.bottom_panel;
  public static int box_first = R.id.box_first;
  public static int box_fourth = R.id.box_fourth;
  public static int box_second = R.id.box_second;
  public static int box_third = R.id.box_third;
  public static int broadcastIcon = R.id.broadcastIcon;
  /**
   * btn_back is final, unlike its neighbours, so assigning to it does not compile. Seven other
   * named fields are final too: btn_send_message, iv_banner_image, and layout_block through
   * layout_report.
   */
  public static final int btn_back = R.id.btn_back;
  public static int btn_cancel = R.id.btn_cancel;
  public static int btn_cancel_order = R.id.btn_cancel_order;
  public static int btn_close = R.id.btn_close;
  public static int btn_end_order = R.id.btn_end_order;
  public static int btn_rotate = R.id.btn_rotate;
  /**
   * Final like btn_back; it keeps the value read from R.id at class initialization.
   */
  public static final int btn_send_message = R.id.btn_send_message;
  public static int button1 = R.id.button1;
  public static int button2 = R.id.button2;
  public static int button_ok = R.id.button_ok;
  public static int callOkButton = R.id.callOkButton;
  public static int callOverButton = R.id.callOverButton;
  public static int call_group = R.id.call_group;
  public static int call_icon = R.id.call_icon;
  public static int call_ok_layout = R.id.call_ok_layout;
  public static int callcancelButton = R.id.callcancelButton;
  public static int camera_switch_button = R.id.camera_switch_button;
  public static int cancelButton = R.id.cancelButton;
  public static int cancel_button = R.id.cancel_button;
  public static int chatAvatar = R.id.chatAvatar;
  public static int chatContainer = R.id.chatContainer;
  public static int chatDateHeader = R.id.chatDateHeader;
  public static int chatDateText = R.id.chatDateText;
  public static int chatIconLabel = R.id.chatIconLabel;
  public static int chatMyBubbleRow = R.id.chatMyBubbleRow;
  public static int chatMyMessageBox = R.id.chatMyMessageBox;
  public static int chatMyMessageText = R.id.chatMyMessageText;
  public static int chatMyName = R.id.chatMyName;
  public static int chatMyRowLayout = R.id.chatMyRowLayout;
  public static int chatNameLabel = R.id.chatNameLabel;
  public static int chatOtherBubbleRow = R.id.chatOtherBubbleRow;
  public static int chatOtherMessageBox = R.id.chatOtherMessageBox;
  public static int chatOtherNameText = R.id.chatOtherNameText;
  public static int chatOtherRowLayout = R.id.chatOtherRowLayout;
  public static int chatOtherTimeLayout = R.id.chatOtherTimeLayout;
  public static int chatOtherTimeText = R.id.chatOtherTimeText;
  public static int chatOtherTimeView = R.id.chatOtherTimeView;
  /**
   * chat_container and chatContainer read different R.id members; the underscore form sorts after
   * all camel-case chat names.
   */
  public static int chat_container = R.id.chat_container;
  public static int checkBox = R.id.checkBox;
  public static int checkTermsAge = R.id.checkTermsAge;
  public static int checkTermsOptional = R.id.checkTermsOptional;
  public static int checkTermsPrivacy = R.id.checkTermsPrivacy;
  public static int checkTermsService = R.id.checkTermsService;
  public static int choose_title = R.id.choose_title;
  public static int closeButton = R.id.closeButton;
  public static int close_button = R.id.close_button;
  public static int confirmButton = R.id.confirmButton;
  public static int content = R.id.content;
  public static int controlLayout = R.id.controlLayout;
  public static int conversationSpinnerText = R.id.conversationSpinnerText;
  public static int cost_text = R.id.cost_text;
  public static int decline_call_btn = R.id.decline_call_btn;
  public static int deleteProfileButton = R.id.deleteProfileButton;
  public static int detailActionText = R.id.detailActionText;
  public static int detailBlurImage = R.id.detailBlurImage;
  public static int detailCountText = R.id.detailCountText;
  public static int detailDislikeButton = R.id.detailDislikeButton;
  public static int detailDislikeCount = R.id.detailDislikeCount;
  public static int detailField = R.id.detailField;
  public static int detailInfoText = R.id.detailInfoText;
  public static int detailLikeButton = R.id.detailLikeButton;
  public static int detailLikeCount = R.id.detailLikeCount;
  public static int detailLikeIcon = R.id.detailLikeIcon;
  public static int detailNameText = R.id.detailNameText;
  public static int detailRateCount = R.id.detailRateCount;
  public static int detailReactionLayout = R.id.detailReactionLayout;
  public static int detailReportButton = R.id.detailReportButton;
  public static int detailShareButton = R.id.detailShareButton;
  public static int detailShareIcon = R.id.detailShareIcon;
  public static int detailSpinner = R.id.detailSpinner;
  public static int detailSubtitleText = R.id.detailSubtitleText;
  public static int detailThumb = R.id.detailThumb;
  public static int detailTitle = R.id.detailTitle;
  public static int detailViewCount = R.id.detailViewCount;
  public static int detail_action_button = R.id.detail_action_button;
  public static int detail_bottom = R.id.detail_bottom;
  public static int detail_content = R.id.detail_content;
  public static int detail_footer = R.id.detail_footer;
  public static int detail_header = R.id.detail_header;
  public static int detail_list = R.id.detail_list;
  public static int dialog_text = R.id.dialog_text;
  public static int drawer = R.id.drawer;
  public static int elapsed_time_text = R.id.elapsed_time_text;
  public static int emailField = R.id.emailField;
  public static int emoticon_image = R.id.emoticon_image;
  public static int end_call_button = R.id.end_call_button;
  public static int et_chat_message = R.id.et_chat_message;
  public static int eventClickArea = R.id.eventClickArea;
  public static int eventImage = R.id.eventImage;
  public static int eventName = R.id.eventName;
  public static int eventPeriod = R.id.eventPeriod;
  public static int event_container = R.id.event_container;
  public static int ex_navigation_layout = R.id.ex_navigation_layout;
  public static int form_cancel_button = R.id.form_cancel_button;
  public static int form_container = R.id.form_container;
  public static int form_email_input = R.id.form_email_input;
  public static int form_footer_text = R.id.form_footer_text;
  public static int form_name_input = R.id.form_name_input;
  public static int form_password_input = R.id.form_password_input;
  public static int form_save_button = R.id.form_save_button;
  public static int form_status_text = R.id.form_status_text;
  public static int form_top_input = R.id.form_top_input;
  public static int fragmentContainer = R.id.fragmentContainer;
  public static int full_fragment = R.id.full_fragment;
  public static int genderText = R.id.genderText;
  public static int gender_icon = R.id.gender_icon;
  /**
   * The digits in gift_1000 through gift_9000 are only part of the R.id member names; no code here
   * turns them into amounts. The set has 1000, 2000, 3000, 5000, 7000 and 9000.
   */
  public static int gift_1000 = R.id.gift_1000;
  public static int gift_2000 = R.id.gift_2000;
  public static int gift_3000 = R.id.gift_3000;
  public static int gift_5000 = R.id.gift_5000;
  public static int gift_7000 = R.id.gift_7000;
  public static int gift_9000 = R.id.gift_9000;
  public static int gift_button = R.id.gift_button;
  public static int gift_confirm = R.id.gift_confirm;
  public static int gift_skip = R.id.gift_skip;
  public static int grid_view = R.id.grid_view;
  public static int hangup_button = R.id.hangup_button;
  public static int headerText = R.id.headerText;
  public static int header_caption = R.id.header_caption;
  public static int header_eighth_image = R.id.header_eighth_image;
  public static int header_email_text = R.id.header_email_text;
  public static int header_footer_image = R.id.header_footer_image;
  public static int header_label = R.id.header_label;
  public static int header_name_image = R.id.header_name_image;
  public static int header_password_image = R.id.header_password_image;
  public static int header_save_image = R.id.header_save_image;
  public static int header_second_image = R.id.header_second_image;
  public static int header_sixth_text = R.id.header_sixth_text;
  public static int header_top_image = R.id.header_top_image;
  public static int header_top_input_image = R.id.header_top_input_image;
  public static int header_top_text = R.id.header_top_text;
  public static int header_trailing_image = R.id.header_trailing_image;
  public static int historyHeadText = R.id.historyHeadText;
  public static int historyIcon = R.id.historyIcon;
  public static int historyStartPosText = R.id.historyStartPosText;
  public static int historySubText = R.id.historySubText;
  public static int historyTitleText = R.id.historyTitleText;
  public static int ib_bookmark_green = R.id.ib_bookmark_green;
  public static int ib_like_red = R.id.ib_like_red;
  public static int ib_respond_action = R.id.ib_respond_action;
  public static int imageView5 = R.id.imageView5;
  public static int img = R.id.img;
  public static int img_heart = R.id.img_heart;
  public static int img_profile = R.id.img_profile;
  public static int indicatorAll = R.id.indicatorAll;
  public static int indicatorSecond = R.id.indicatorSecond;
  public static int indicatorThird = R.id.indicatorThird;
  public static int infoLayout = R.id.infoLayout;
  public static int info_panel = R.id.info_panel;
  public static int inquiry_back = R.id.inquiry_back;
  public static int inquiry_cancel = R.id.inquiry_cancel;
  public static int inquiry_category_layout = R.id.inquiry_category_layout;
  public static int inquiry_category_spinner = R.id.inquiry_category_spinner;
  public static int inquiry_category_text = R.id.inquiry_category_text;
  public static int inquiry_content = R.id.inquiry_content;
  public static int inquiry_submit = R.id.inquiry_submit;
  public static int item_check_box = R.id.item_check_box;
  public static int item_label = R.id.item_label;
  public static int item_overlay_frame = R.id.item_overlay_frame;
  public static int item_subtitle = R.id.item_subtitle;
  public static int item_title = R.id.item_title;
  public static int ivBadge = R.id.ivBadge;
  public static int iv_back = R.id.iv_back;
  /**
   * Final, one of the eight named fields that cannot be reassigned.
   */
  public static final int iv_banner_image = R.id.iv_banner_image;
  public static int iv_bg = R.id.iv_bg;
  public static int iv_event_image = R.id.iv_event_image;
  public static int iv_event_status = R.id.iv_event_status;
  public static int iv_live_chat = R.id.iv_live_chat;
  public static int iv_search = R.id.iv_search;
  public static int iv_status = R.id.iv_status;
  public static int iv_thumb = R.id.iv_thumb;
  public static int iv_thumbnail = R.id.iv_thumbnail;
  public static int joinLabel = R.id.joinLabel;
  /**
   * Because of ASCII order, label10, label11 and label12 sit between label1 and label2, and
   * labelAll follows label9. A new entry found by scanning must keep that order.
   */
  public static int label1 = R.id.label1;
  public static int label10 = R.id.label10;
  public static int label11 = R.id.label11;
  public static int label12 = R.id.label12;
  public static int label2 = R.id.label2;
  public static int label3 = R.id.label3;
  public static int label4 = R.id.label4;
  public static int label5 = R.id.label5;
  public static int label6 = R.id.label6;
  public static int label7 = R.id.label7;
  public static int label8 = R.id.label8;
  public static int label9 = R.id.label9;
  public static int labelAll = R.id.labelAll;
  public static int labelSecond = R.id.labelSecond;
  public static int labelThird = R.id.labelThird;
  /**
   * layout_block through layout_report are final, so their values stay as read at class
   * initialization. The non-final layout_swipe below can still be reassigned.
   */
  public static final int layout_block = R.id.layout_block;
  public static final int layout_chat = R.id.layout_chat;
  public static final int layout_follow = R.id.layout_follow;
  public static final int layout_invite = R.id.layout_invite;
  public static final int layout_report = R.id.layout_report;
  public static int layout_swipe = R.id.layout_swipe;
  public static int likeCountText = R.id.likeCountText;
  public static int like_button = R.id.like_button;
  public static int limitLabel = R.id.limitLabel;
  public static int list_subtitle = R.id.list_subtitle;
  public static int list_title = R.id.list_title;
  public static int list_top_text = R.id.list_top_text;
  public static int list_top_text_secondary = R.id.list_top_text_secondary;
  public static int list_view = R.id.list_view;
  public static int liveIcon = R.id.liveIcon;
  public static int liveLabel = R.id.liveLabel;
  public static int ll_cert = R.id.ll_cert;
  public static int ll_profile_info = R.id.ll_profile_info;
  public static int ll_toggle = R.id.ll_toggle;
  public static int login = R.id.login;
  public static int mail_tab_item = R.id.mail_tab_item;
  public static int main = R.id.main;
  public static int main_container = R.id.main_container;
  public static int main_contents = R.id.main_contents;
  public static int max_call_info_text = R.id.max_call_info_text;
  public static int memoField = R.id.memoField;
  public static int menu_button = R.id.menu_button;
  public static int menu_lv = R.id.menu_lv;
  public static int messageTextView = R.id.messageTextView;
  public static int message_list = R.id.message_list;
  public static int more_button = R.id.more_button;
  public static int ms_respond_action = R.id.ms_respond_action;
  public static int mute_button = R.id.mute_button;
  public static int nameField = R.id.nameField;
  public static int nicknameText = R.id.nicknameText;
  public static int nickname_text = R.id.nickname_text;
  public static int numberText = R.id.numberText;
  public static int optionJoin = R.id.optionJoin;
  public static int optionLatest = R.id.optionLatest;
  public static int optionLayoutFive = R.id.optionLayoutFive;
  public static int optionPayBack = R.id.optionPayBack;
  public static int optionPopular = R.id.optionPopular;
  public static int optionProfile = R.id.optionProfile;
  public static int overlay_frame = R.id.overlay_frame;
  public static int pager = R.id.pager;
  public static int palette_background = R.id.palette_background;
  public static int partner_name_text = R.id.partner_name_text;
  public static int paybackLabel = R.id.paybackLabel;
  public static int personTextView = R.id.personTextView;
  public static int phoneField = R.id.phoneField;
  public static int photoList = R.id.photoList;
  public static int photoListCount = R.id.photoListCount;
  public static int photoListDelete = R.id.photoListDelete;
  public static int photoListRefresh = R.id.photoListRefresh;
  public static int photoListSelectAll = R.id.photoListSelectAll;
  public static int photoListSelectToggle = R.id.photoListSelectToggle;
  public static int photoRowCheck = R.id.photoRowCheck;
  public static int photoRowLayout = R.id.photoRowLayout;
  public static int playButton = R.id.playButton;
  public static int player_view = R.id.player_view;
  public static int pointText = R.id.pointText;
  /**
   * popupContainer and popup_container are separate R.id members, as are reportContainer and
   * report_container further down.
   */
  public static int popupContainer = R.id.popupContainer;
  public static int popup_area = R.id.popup_area;
  public static int popup_container = R.id.popup_container;
  public static int present_lottie = R.id.present_lottie;
  public static int preview_toggle = R.id.preview_toggle;
  public static int product_button = R.id.product_button;
  public static int profileAgeText = R.id.profileAgeText;
  public static int profileDateLayout = R.id.profileDateLayout;
  public static int profileDateText = R.id.profileDateText;
  public static int profileGenderLayout = R.id.profileGenderLayout;
  public static int profileGenderText = R.id.profileGenderText;
  public static int profileImage = R.id.profileImage;
  public static int profileLabel = R.id.profileLabel;
  public static int profileUserId = R.id.profileUserId;
  public static int profile_image = R.id.profile_image;
  public static int profile_lottie = R.id.profile_lottie;
  public static int refresh_layout = R.id.refresh_layout;
  public static int regionLabel = R.id.regionLabel;
  public static int reportContainer = R.id.reportContainer;
  public static int report_back = R.id.report_back;
  public static int report_cancel = R.id.report_cancel;
  /**
   * report_check1 to report_check4 and report_option1 to report_option4 are eight separate R.id
   * members, and nothing here pairs check n with option n.
   */
  public static int report_check1 = R.id.report_check1;
  public static int report_check2 = R.id.report_check2;
  public static int report_check3 = R.id.report_check3;
  public static int report_check4 = R.id.report_check4;
  public static int report_container = R.id.report_container;
  public static int report_message = R.id.report_message;
  public static int report_option1 = R.id.report_option1;
  public static int report_option2 = R.id.report_option2;
  public static int report_option3 = R.id.report_option3;
  public static int report_option4 = R.id.report_option4;
  public static int report_submit = R.id.report_submit;
  public static int reservationAgeText = R.id.reservationAgeText;
  public static int reservationBookButton = R.id.reservationBookButton;
  public static int reservationCancelButton = R.id.reservationCancelButton;
  public static int reservationGenderText = R.id.reservationGenderText;
  public static int reservationImage = R.id.reservationImage;
  public static int reservationModifyButton = R.id.reservationModifyButton;
  public static int reservationTimeBookButton = R.id.reservationTimeBookButton;
  public static int reservationUserId = R.id.reservationUserId;
  public static int resultList = R.id.resultList;
  public static int rl_block_list = R.id.rl_block_list;
  public static int rl_faq = R.id.rl_faq;
  public static int rl_invite_friends = R.id.rl_invite_friends;
  public static int rl_notice = R.id.rl_notice;
  public static int rl_pay_back = R.id.rl_pay_back;
  public static int rl_purchase_list = R.id.rl_purchase_list;
  public static int rl_terms_usage = R.id.rl_terms_usage;
  public static int rl_use_history = R.id.rl_use_history;
  public static int rl_version = R.id.rl_version;
  public static int rootLayout = R.id.rootLayout;
  /**
   * root_item_layout_1 to root_item_layout_4 are four independent members read one by one. This
   * class offers no array or index over them.
   */
  public static int root_item_layout_1 = R.id.root_item_layout_1;
  public static int root_item_layout_2 = R.id.root_item_layout_2;
  public static int root_item_layout_3 = R.id.root_item_layout_3;
  public static int root_item_layout_4 = R.id.root_item_layout_4;
  public static int row_action_button = R.id.row_action_button;
  public static int row_container = R.id.row_container;
  public static int row_icon = R.id.row_icon;
  public static int row_subtitle = R.id.row_subtitle;
  public static int searchButton = R.id.searchButton;
  public static int selectableUserBadgeLayout = R.id.selectableUserBadgeLayout;
  public static int selectableUserCheckBox = R.id.selectableUserCheckBox;
  public static int selectableUserContainer = R.id.selectableUserContainer;
  public static int selectableUserExtraLayout = R.id.selectableUserExtraLayout;
  public static int selectableUserLabel = R.id.selectableUserLabel;
  public static int selectableUserName = R.id.selectableUserName;
  public static int selectableUserRoot = R.id.selectableUserRoot;
  public static int selectableUserScore = R.id.selectableUserScore;
  public static int selectableUserSubtitle = R.id.selectableUserSubtitle;
  public static int selectableUserSummary = R.id.selectableUserSummary;
  public static int selectableUserThumbnail = R.id.selectableUserThumbnail;
  public static int selectableUserTitle = R.id.selectableUserTitle;
  public static int small_container = R.id.small_container;
  public static int statusIcon = R.id.statusIcon;
  public static int statusSubtitle = R.id.statusSubtitle;
  public static int statusTitle = R.id.statusTitle;
  public static int statusValue = R.id.statusValue;
  public static int status_text = R.id.status_text;
  public static int stopButton = R.id.stopButton;
  public static int store_button = R.id.store_button;
  public static int submitButton = R.id.submitButton;
  /**
   * tabAll, tabSecond and tabThird share suffixes with indicatorAll, indicatorSecond and
   * indicatorThird and with labelAll, labelSecond and labelThird. Each is its own R.id member, and
   * no field groups them.
   */
  public static int tabAll = R.id.tabAll;
  public static int tabLayout = R.id.tabLayout;
  public static int tabSecond = R.id.tabSecond;
  public static int tabThird = R.id.tabThird;
  public static int termsLinkFourText = R.id.termsLinkFourText;
  public static int termsLinkOneText = R.id.termsLinkOneText;
  public static int termsLinkThreeText = R.id.termsLinkThreeText;
  public static int termsLinkTwoText = R.id.termsLinkTwoText;
  public static int textView11 = R.id.textView11;
  public static int textView3 = R.id.textView3;
  public static int thumbAgeText = R.id.thumbAgeText;
  public static int thumbBadgeIcon = R.id.thumbBadgeIcon;
  public static int thumbGenderText = R.id.thumbGenderText;
  public static int thumbImage = R.id.thumbImage;
  public static int thumbnailBackground = R.id.thumbnailBackground;
  public static int thumbnailImage = R.id.thumbnailImage;
  public static int timer_panel = R.id.timer_panel;
  public static int timer_text = R.id.timer_text;
  /**
   * title, titleLabel, titleText and title_text are four distinct R.id members; ASCII order places
   * the bare title first.
   */
  public static int title = R.id.title;
  public static int titleLabel = R.id.titleLabel;
  public static int titleText = R.id.titleText;
  public static int title_text = R.id.title_text;
  public static int toggleButton = R.id.toggleButton;
  public static int toggleDetailLayout = R.id.toggleDetailLayout;
  public static int toggleMessage = R.id.toggleMessage;
  public static int toggleRoot = R.id.toggleRoot;
  public static int toggleSubtitle = R.id.toggleSubtitle;
  public static int toggleTitle = R.id.toggleTitle;
  public static int touch_area = R.id.touch_area;
  public static int tv_bookmark_count = R.id.tv_bookmark_count;
  public static int tv_dialog_information = R.id.tv_dialog_information;
  public static int tv_dialog_subtitle = R.id.tv_dialog_subtitle;
  public static int tv_dialog_title = R.id.tv_dialog_title;
  public static int tv_event_title = R.id.tv_event_title;
  public static int tv_friend_name = R.id.tv_friend_name;
  public static int tv_gender = R.id.tv_gender;
  public static int tv_info_header = R.id.tv_info_header;
  public static int tv_level = R.id.tv_level;
  public static int tv_like_count = R.id.tv_like_count;
  public static int tv_live = R.id.tv_live;
  public static int tv_name = R.id.tv_name;
  public static int tv_nickname = R.id.tv_nickname;
  public static int tv_notice = R.id.tv_notice;
  public static int tv_rank = R.id.tv_rank;
  public static int tv_star_avg = R.id.tv_star_avg;
  public static int tv_star_grade = R.id.tv_star_grade;
  public static int tv_status = R.id.tv_status;
  public static int tv_title = R.id.tv_title;
  public static int tv_user_count_text = R.id.tv_user_count_text;
  public static int tv_user_name_text = R.id.tv_user_name_text;
  public static int txt_heart = R.id.txt_heart;
  public static int txt_name = R.id.txt_name;
  public static int viewCountText = R.id.viewCountText;
  public static int waiting_group = R.id.waiting_group;
  public static int waiting_lottie = R.id.waiting_lottie;
  public static int webBackButton = R.id.webBackButton;
  public static int webView = R.id.webView;
  public static int withdraw_agree = R.id.withdraw_agree;
  public static int withdraw_close = R.id.withdraw_close;
  public static int withdraw_info = R.id.withdraw_info;
  /**
   * Last named entry. Values in this group are read from R.id once, during class initialization. A
   * later change to an R.id field, if any, shows here only if code reassigns the field.
   */
  public static int withdraw_submit = R.id.withdraw_submit;
}
