/*
 * Holds integer resource handles as public static fields, in two groups with no link between them.
 * The first group is a run of numbered fields whose literal value repeats the digits in the field
 * name. The second group is named fields that copy their values from R.layout when the class is
 * initialized. Nothing here computes or checks anything; callers read a field directly. Every
 * field is a plain mutable static, so any code can reassign one, and every later reader of this
 * class then sees the new value.
 */
package app.resources2;

/**
 * Declared abstract and holding only static members, so no instance is made with new and fields
 * are reached as ResourceIdsAlt.name. The class extends only Object and imports nothing, so the
 * unqualified R used below resolves to a type named R in package app.resources2.
 */
public abstract class ResourceIdsAlt {
  /**
   * Numbered fields take a literal, not a value read from R, so their values are fixed when this
   * class is compiled and do not follow later changes to R. At start-up each value equals the
   * digits of its name: id2131558428 holds 2131558428. Because the field is not final, one
   * assignment breaks that match for all later readers.
   */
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
  
  /**
   * Values climb but skip some numbers: 2131558439 and 2131558441 have no field. Code must not
   * assume a field exists for every value between the first and last.
   */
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
  
  /**
   * The run jumps from 2131558455 to 2131558472, so the 16 values 2131558456 to 2131558471 have no
   * field here.
   */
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
   * This value has the widest gaps on both sides: it comes 27 after 2131558507 and 75 before
   * 2131558609. A lookup by a value in either gap finds nothing in this class.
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
   * The largest literal, 2131558627, still fits in int, whose maximum is 2147483647. Above the
   * first value, 2131558428, there are only 15925219 to spare, so int arithmetic that adds more
   * than that wraps to a negative number.
   */
  public static int id2131558627 = 2131558627;

  // Named fields read by callers; each points at the resource aapt compiled.
  public static int activityAgree = R.layout.activity_agree;
  /**
   * Entries run in ASCII order of the field name, with capitals before underscore and underscore
   * before lower case. That is why activityBoard comes before activity_cert_sms, and
   * fragment_avatar_picker comes after fragmentTypeSelect. The field name and the R.layout member
   * differ in case style here: activityBlackList reads activity_black_list.
   */
  public static int activityBlackList = R.layout.activity_black_list;
  public static int activityBoard = R.layout.activity_board;
  public static int activity_cert_sms = R.layout.activity_cert_sms;
  public static int activity_in_app_billing = R.layout.activity_in_app_billing;
  public static int activity_main = R.layout.activity_main;
  public static int activity_new_call = R.layout.activity_new_call;
  public static int activity_sms_cert = R.layout.activity_sms_cert;
  public static int chatMessageItem = R.layout.chat_message_item;
  public static int conversationSpinnerItem = R.layout.conversation_spinner_item;
  public static int eventListItem = R.layout.event_list_item;
  public static int fragmentAddressList = R.layout.fragment_address_list;
  /**
   * fragmentBanner reads R.layout.fragment_banner_pager, not R.layout.fragment_banner. That second
   * member is read by fragment_banner further down, so the two similar field names point at
   * different R members.
   */
  public static int fragmentBanner = R.layout.fragment_banner_pager;
  public static int fragmentFilterList = R.layout.fragment_filter_list;
  public static int fragmentItemDetail = R.layout.fragment_item_detail;
  public static int fragmentPhotoList = R.layout.fragment_photo_list;
  public static int fragmentRegister = R.layout.fragment_register;
  public static int fragmentTypeSelect = R.layout.fragment_type_select;
  public static int fragment_avatar_picker = R.layout.fragment_avatar_picker;
  /**
   * Reads R.layout.fragment_banner, a different member from the fragment_banner_pager one behind
   * fragmentBanner above.
   */
  public static int fragment_banner = R.layout.fragment_banner;
  public static int fragment_chat = R.layout.fragment_chat;
  public static int fragment_gift = R.layout.fragment_gift;
  public static int fragment_image_detail = R.layout.fragment_image_detail;
  public static int fragment_inquiry = R.layout.fragment_inquiry;
  public static int fragment_main_video_call = R.layout.fragment_main_video_call;
  public static int fragment_report = R.layout.fragment_report;
  public static int fragment_withdraw = R.layout.fragment_withdraw;
  public static int historyListItem = R.layout.history_list_item;
  public static int incoming_call_notification = R.layout.incoming_call_notification;
  public static int item_row = R.layout.item_row;
  public static int layoutLiveItem = R.layout.layout_live_item;
  public static int layoutThumbnailItem = R.layout.layout_thumbnail_item;
  public static int main_layout = R.layout.main_layout;
  public static int nameCodeListItem = R.layout.name_code_list_item;
  public static int navi_header_layout = R.layout.navi_header_layout;
  public static int profileListItem = R.layout.profile_list_item;
  public static int profile_fragment = R.layout.profile_fragment;
  public static int purchases_activity = R.layout.purchases_activity;
  public static int reservationListItem = R.layout.reservation_list_item;
  public static int result_item = R.layout.result_item;
  public static int result_pager = R.layout.result_pager;
  public static int rtc_call = R.layout.rtc_call;
  public static int selectableUserItem = R.layout.selectable_user_item;
  public static int statusListItem = R.layout.status_list_item;
  public static int sub_activity_edit_thum_img = R.layout.sub_activity_edit_thum_img;
  public static int toggleListItem = R.layout.toggle_list_item;
  public static int user_out = R.layout.user_out;
  public static int view_main_live_item = R.layout.view_main_live_item;
  /**
   * Last entry. Values in this group are read from R.layout once, when the class is initialized. A
   * later change to an R.layout field, if any, shows here only if code reassigns the field.
   */
  public static int yakwan_info = R.layout.yakwan_info;
}
