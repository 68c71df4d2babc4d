package app.resources2;

/**
 * This class has the same shape as ResourceIdsMain: abstract, with static non-final int fields,
 * each named after its value, ascending and with gaps. All of its values lie above the largest in
 * ResourceIdsMain (2131363105) and below the smallest in ResourceIdsSmall (2131820546), so a value
 * from any of the three holders belongs to exactly one of them.
 */
public abstract class ResourceIdsAlt {
  public static int id2131558428 = 2131558428;
  
  public static int id2131558429 = 2131558429;
  
  public static int id2131558430 = 2131558430;
  
  public static int id2131558431 = 2131558431;
  
  public static int id2131558432 = 2131558432;
  
  public static int id2131558433 = 2131558433;
  
  public static int id2131558434 = 2131558434;
  
  public static int id2131558435 = 2131558435;
  
  public static int id2131558436 = 2131558436;
  
  public static int id2131558437 = 2131558437;
  
  public static int id2131558438 = 2131558438;
  
  public static int id2131558440 = 2131558440;
  
  public static int id2131558442 = 2131558442;
  
  public static int id2131558445 = 2131558445;
  
  public static int id2131558446 = 2131558446;
  
  public static int id2131558448 = 2131558448;
  
  public static int id2131558449 = 2131558449;
  
  public static int id2131558450 = 2131558450;
  
  public static int id2131558451 = 2131558451;
  
  public static int id2131558452 = 2131558452;
  
  public static int id2131558455 = 2131558455;
  
  public static int id2131558472 = 2131558472;
  
  public static int id2131558473 = 2131558473;
  
  public static int id2131558474 = 2131558474;
  
  public static int id2131558478 = 2131558478;
  
  public static int id2131558479 = 2131558479;
  
  public static int id2131558481 = 2131558481;
  
  public static int id2131558482 = 2131558482;
  
  public static int id2131558483 = 2131558483;
  
  public static int id2131558484 = 2131558484;
  
  public static int id2131558485 = 2131558485;
  
  public static int id2131558486 = 2131558486;
  
  public static int id2131558487 = 2131558487;
  
  public static int id2131558488 = 2131558488;
  
  public static int id2131558490 = 2131558490;
  
  public static int id2131558492 = 2131558492;
  
  public static int id2131558495 = 2131558495;
  
  public static int id2131558496 = 2131558496;
  
  public static int id2131558497 = 2131558497;
  
  public static int id2131558498 = 2131558498;
  
  public static int id2131558499 = 2131558499;
  
  public static int id2131558500 = 2131558500;
  
  public static int id2131558502 = 2131558502;
  
  public static int id2131558503 = 2131558503;
  
  public static int id2131558504 = 2131558504;
  
  public static int id2131558505 = 2131558505;
  
  public static int id2131558507 = 2131558507;
  
  /**
   * The list jumps from 2131558507 to 2131558534 and then to 2131558609, so neighbouring fields
   * are not one apart.
   */
  public static int id2131558534 = 2131558534;
  
  public static int id2131558609 = 2131558609;
  
  public static int id2131558610 = 2131558610;
  
  public static int id2131558611 = 2131558611;
  
  public static int id2131558612 = 2131558612;
  
  public static int id2131558613 = 2131558613;
  
  public static int id2131558614 = 2131558614;
  
  public static int id2131558615 = 2131558615;
  
  public static int id2131558619 = 2131558619;
  
  public static int id2131558620 = 2131558620;
  
  public static int id2131558622 = 2131558622;
  
  public static int id2131558623 = 2131558623;
  
  public static int id2131558624 = 2131558624;
  
  public static int id2131558625 = 2131558625;
  
  /**
   * This is the largest value here. The headroom is 2147483647 - 2131558627 = 15925020, so it
   * stays positive as an int.
   */
  public static int id2131558627 = 2131558627;
}
