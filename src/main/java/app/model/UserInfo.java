/*
 * Carries one user's or partner's profile, alarm settings, balances, rates and banner list, and
 * converts it to and from JSON and the SharedPreferences file named pref. saveUserInfo merges the
 * fields into the JSON kept under userInfo. It also writes loginType, languageFlag, fcmKey, the
 * notification-channel flag, userAlarmBive and the banners under their own keys, and
 * Companion.fromPrefs reads that layout back. Partner data arrives through fromPartnerInfo as
 * mostly snake_case JSON, while buildPartnerInfo and savePartnerInfo write mostly camelCase keys
 * under partnerInfo, so the two use different names for the same fields. The static methods only
 * delegate to the Companion singleton.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements Serializable {

    /**
     * Stateless holder of the two parsing factories; one shared instance serves every call.
     */
    public static final Companion Companion = new Companion();

    /**
     * Gives an instance with every field at its declared default, which is also what fromPrefs
     * returns when nothing has been saved.
     */
    public UserInfo(){}

    /**
     * Log tag for JSON build failures; it resolves to UserInfo.
     */
    public final String tag = UserInfo.class.getSimpleName();

    /**
     * -1 marks an unset user number; both parsers fall back to -1 when the key no is missing.
     */
    public int userNo = -1;
    public String result ="";
    public String reason ="";
    public String errorCode ="";
    /**
     * Typed Object so whatever JSON value was stored comes back unchanged through opt; when it is
     * null, JSONObject.put drops the key and opt returns null again.
     */
    public Object successCode;
    /**
     * saveUserInfo also writes this under user_alarm_bive, yet fromPrefs restores it from the
     * userInfo JSON key userAlarmBive.
     */
    public int userAlarmBive = -1;
    public String userPushKey = "";
    public int callType = -1;
    public String userImgs = "";
    public int userType = -1;
    public int userPartTime = -1;
    public String agentId = "";
    public int emailReceiveAgree = -1;
    public int isRefundVisible = -1;
    public String osType = "";
    public String userStartStopDate = "";
    public String userEndStopDate = "";
    public String stopText = "";
    public String userIdentiCode = "";
    public String userServiceType = "";
    public String userPhoneNumber = "";
    public String userNewbieTime = "";
    public String userCountryCode = "";
    public String userLanguageCode = "";
    public int cashPerSecond = -1;
    public int pointPerSecond = -1;
    public int voiceCashPerSecond = -1;
    public int voicePointPerSecond = -1;
    /**
     * Neither JSON object built here includes it. saveUserInfo stores it as a separate array under
     * bannerList, and fromPrefs appends the parsed items to the fresh instance's empty list.
     */
    public ArrayList<BannerItem> bannerList = new ArrayList<>();
    /**
     * Written both into the userInfo JSON and under the standalone loginType key; fromPrefs takes
     * the standalone key.
     */
    public String loginType = "";
    public String ip="";
    public String userEmail = "";
    public String userNickName = "";
    public String userGender = "";
    public int userAge;
    public int conversationNo = -1;
    public String conversationTxt = "";
    public String userThumnail = "";
    public String userAuthToken = "";
    public String userId = "";
    public String userSdate = "";
    public String userAlarmPopup = "";
    /**
     * Starts at 1, matching the fallback both parsers use when their key is missing.
     */
    public int userAlarmPush = 1;
    public long userDisableAlarmPushTime;
    public int userAlarmBookmark ;
    public int userAlarmSound;
    /**
     * Kept only under the languageCode preference key; neither JSON builder writes it, and
     * fromPrefs defaults it to true.
     */
    public boolean languageFlag = true;
    /**
     * Left out of the userInfo JSON but written to the partner JSON; saveUserInfo keeps it under
     * its own fcmKey key.
     */
    public String fcmKey = "";
    /**
     * Defaults to true here and in fromPrefs, but fromPartnerInfo gives false when
     * NOTI_CHANNEL_CREATE is missing.
     */
    public boolean notiChannelCreated = true;

    /**
     * This field, the fields through bookmarkUserNo and totalScore are set only by
     * fromPartnerInfo, which falls back to 0 here instead of -1. The userInfo JSON never carries
     * any of them.
     */
    public int blackUserNo = -1;
    public float userStarGrade;
    public int userLiveAverage;
    public int userTotalLiveTime;
    public int bookmarkCount ;
    public int likeCount;
    // 1 when I already like / bookmarked this partner (partner JSON is_liked / is_bookmarked).
    public int isLiked;
    /**
     * buildPartnerInfo writes neither isLiked nor isBookmarked, so they do not survive
     * savePartnerInfo.
     */
    public int isBookmarked;
    public int connectUserNo = -1;
    public String userImgUrl = "";
    public int bookmarkUserNo;
    public int extraNo = -1;
    public int totalScore;
    public int extraCount;
    public int extraValue;
    public int userHeart;
    /**
     * These point and cash balances go into both JSON objects and read back as 0 when missing.
     * userHeart above differs, falling back to -1 in fromPrefs but 0 in fromPartnerInfo.
     */
    public int userPoint;
    public int userPayPoint;
    public int userFreePoint;
    public int userCash;
    /**
     * 30000 is also the fallback in fromPrefs; only the userInfo JSON stores it, so partner
     * parsing leaves this default.
     */
    public int minPayback = 30000;

    /**
     * Stored as a long in both JSON objects; both parsers fall back to 0.
     */
    public long mainBannerTime;

    /**
     * Holds whatever type opt found in the stored JSON, but fromPartnerInfo always gives a String,
     * empty when is_certified is missing.
     */
    public Object isCertified;

    /**
     * Never returns null: with no saved userInfo it yields a default instance, and malformed
     * stored JSON throws JSONException.
     */
    public static UserInfo loadUserInfo( Context context ) throws JSONException {
        return Companion.fromPrefs(context);
    }

    /**
     * Replaces the partnerInfo preference with a freshly built object; nothing stored before is
     * merged in.
     */
    public void savePartnerInfo( Context mContext ) {

        SharedPreferences.Editor editor;
        SharedPreferences pref;
        // Mode 0 is Context.MODE_PRIVATE; every reader and writer here uses this same pref file.
        pref = mContext.getSharedPreferences("pref", 0);
        editor = pref.edit();
        editor.putString("partnerInfo", String.valueOf(buildPartnerInfo()));
        editor.apply();
    }

    /**
     * Throws JSONException when rawString is not a JSON object; missing keys take the defaults set
     * in fromPartnerInfo.
     */
    public static UserInfo parsePartnerInfo( String rawString ) throws JSONException {
        return Companion.fromPartnerInfo(rawString);
    }

    /**
     * Every write goes through one editor, so a JSONException anywhere before apply leaves all
     * stored values untouched.
     */
    public void saveUserInfo(Context mContext) {
      try {
        SharedPreferences.Editor editor;
        SharedPreferences pref;
        JSONObject userObject;

        pref = mContext.getSharedPreferences("pref", 0);
        editor = pref.edit();
        // Built before anything is staged, from the previously applied userInfo text, so keys
        // outside buildUserInfo's list persist across saves.
        userObject = buildUserInfo( mContext );
        editor.putString("userInfo", String.valueOf(userObject));
        // These standalone keys are what fromPrefs reads for loginType, languageFlag, fcmKey and
        // the channel flag.
        editor.putInt("user_alarm_bive", userAlarmBive);
        editor.putBoolean("languageCode", languageFlag);
        editor.putString("loginType", loginType);
        editor.putString("fcmKey", fcmKey);
        editor.putBoolean("NOTI_CHANNEL_CREATE", notiChannelCreated);

        JSONObject node;
        // Banners use snake_case keys, the shape fromPrefs parses; an empty list stores [] and
        // loads back as no items.
        JSONArray arr = new JSONArray();
        for (int i = 0; i < bannerList.size(); i++) {
            node = new JSONObject();
            node.put("banner_url", bannerList.get(i).bannerUrl);
            node.put("link_url",  bannerList.get(i).linkUrl);
            node.put("click_flag",  bannerList.get(i).clickFlag);
            arr.put(node);
        }
        editor.putString("bannerList", arr.toString());

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    /**
     * Throws JSONException if the stored userInfo text is not a JSON object, but a failure among
     * the puts below is logged and returns null. It never writes bannerList, languageFlag, fcmKey,
     * the channel flag or the partner-only fields.
     */
    public JSONObject buildUserInfo(Context context) throws JSONException {
        JSONObject userObj = null;
        SharedPreferences pref;

        pref = context.getSharedPreferences("pref", 0);
        String result = pref.getString("userInfo", "");
        // fields are written over the user info already stored
        if (result.length() == 0) {
            userObj = new JSONObject();
        } else {
            userObj = new JSONObject(result);
        }

        try {
            // These key names must stay in step with the ones fromPrefs reads, for example the
            // user number under no.
            userObj.put("no", userNo);
            userObj.put("result", this.result);
            userObj.put("reason", reason);
            userObj.put("errorCode", errorCode);
            // A null successCode or isCertified removes that key, since JSONObject.put with a null
            // value deletes the mapping.
            userObj.put("successCode", successCode);
            userObj.put("ip", ip);
            userObj.put("userEmail", userEmail);
            userObj.put("userNickName", userNickName);
            userObj.put("userAge", userAge);
            userObj.put("userGender", userGender);
            userObj.put("conversationNo", conversationNo);
            userObj.put("conversationTxt", conversationTxt);
            userObj.put("userThumnail", userThumnail);
            userObj.put("userAuthToken", userAuthToken);
            userObj.put("userId", userId);
            userObj.put("userSdate", userSdate);
            userObj.put("userAlarmPopup", userAlarmPopup);
            userObj.put("userAlarmPush", userAlarmPush);
            userObj.put("userDisableAlarmPushTime", userDisableAlarmPushTime);
            userObj.put("userAlarmBookmark", userAlarmBookmark);
            userObj.put("userAlarmSound", userAlarmSound);
            userObj.put("userAlarmBive", userAlarmBive);
            userObj.put("userPushKey", userPushKey);
            userObj.put("userPoint", userPoint);
            userObj.put("userCash", userCash);
            userObj.put("userFreePoint", userFreePoint);
            userObj.put("userPayPoint", userPayPoint);
            userObj.put("callType", callType);
            userObj.put("userHeart", userHeart);
            userObj.put("userImgs", userImgs);
            userObj.put("userType", userType);
            userObj.put("userPartTime", userPartTime);
            userObj.put("agentId", agentId);
            userObj.put("emailReceiveAgree", emailReceiveAgree);
            userObj.put("isRefundVisible", isRefundVisible);
            userObj.put("osType", osType);
            userObj.put("userStartStopDate", userStartStopDate);
            userObj.put("userEndStopDate", userEndStopDate);
            userObj.put("stopText", stopText);
            userObj.put("userIdentiCode", userIdentiCode);
            userObj.put("userServiceType", userServiceType);
            userObj.put("userPhoneNumber", userPhoneNumber);
            userObj.put("userNewbieTime", userNewbieTime);
            userObj.put("userCountryCode", userCountryCode);
            userObj.put("userLanguageCode", userLanguageCode);
            userObj.put("cashPerSecond", cashPerSecond);
            userObj.put("pointPerSecond", pointPerSecond);
            userObj.put("voiceCashPerSecond", voiceCashPerSecond);
            userObj.put("voicePointPerSecond", voicePointPerSecond);
            userObj.put("isCertified", isCertified);
            userObj.put("loginType", loginType);
            userObj.put("mainBannerTime", mainBannerTime);
            userObj.put("minPayback", minPayback);

        } catch (JSONException e) {
            Log.e(tag, "JSONException : " + e.getMessage());
            return null;
        }
        return userObj;
    }

    /**
     * Builds a new object instead of merging stored data, unlike buildUserInfo. It writes the
     * shared profile keys in camelCase plus fcmKey and NOTI_CHANNEL_CREATE, then partner stats in
     * snake_case. It leaves out result, reason, errorCode, successCode, ip, minPayback, isLiked
     * and isBookmarked. A JSONException is logged and gives null.
     */
    public JSONObject buildPartnerInfo() {
        JSONObject userObj = null;

        userObj = new JSONObject();

        try {
            // Most keys here are camelCase, while fromPartnerInfo reads snake_case names such as
            // user_email, so reparsing a saved string with fromPartnerInfo leaves those fields at
            // their defaults.
            userObj.put("no", userNo);
            userObj.put("userEmail", userEmail);
            userObj.put("userNickName", userNickName);
            userObj.put("userAge", userAge);
            userObj.put("userGender", userGender);
            userObj.put("conversationNo", conversationNo);
            userObj.put("conversationTxt", conversationTxt);
            userObj.put("userThumnail", userThumnail);
            userObj.put("userAuthToken", userAuthToken);
            userObj.put("userId", userId);
            userObj.put("userSdate", userSdate);
            userObj.put("userAlarmPopup", userAlarmPopup);
            userObj.put("userAlarmPush", userAlarmPush);
            userObj.put("userDisableAlarmPushTime", userDisableAlarmPushTime);
            userObj.put("userAlarmBookmark", userAlarmBookmark);
            userObj.put("userAlarmSound", userAlarmSound);
            userObj.put("userAlarmBive", userAlarmBive);
            userObj.put("userPushKey", userPushKey);
            userObj.put("userPoint", userPoint);
            userObj.put("userCash", userCash);
            userObj.put("userFreePoint", userFreePoint);
            userObj.put("userPayPoint", userPayPoint);
            userObj.put("callType", callType);
            userObj.put("userHeart", userHeart);
            userObj.put("userImgs", userImgs);
            userObj.put("userType", userType);
            userObj.put("userPartTime", userPartTime);
            userObj.put("agentId", agentId);
            userObj.put("emailReceiveAgree", emailReceiveAgree);
            userObj.put("isRefundVisible", isRefundVisible);
            userObj.put("osType", osType);
            userObj.put("userStartStopDate", userStartStopDate);
            userObj.put("userEndStopDate", userEndStopDate);
            userObj.put("stopText", stopText);
            userObj.put("userIdentiCode", userIdentiCode);
            userObj.put("userServiceType", userServiceType);
            userObj.put("userPhoneNumber", userPhoneNumber);
            userObj.put("userNewbieTime", userNewbieTime);
            userObj.put("userCountryCode", userCountryCode);
            userObj.put("userLanguageCode", userLanguageCode);
            userObj.put("cashPerSecond", cashPerSecond);
            userObj.put("pointPerSecond", pointPerSecond);
            userObj.put("voiceCashPerSecond", voiceCashPerSecond);
            userObj.put("voicePointPerSecond", voicePointPerSecond);
            userObj.put("isCertified", isCertified);
            userObj.put("loginType", loginType);
            userObj.put("mainBannerTime", mainBannerTime);
            userObj.put("fcmKey", fcmKey);
            userObj.put("NOTI_CHANNEL_CREATE", notiChannelCreated);

            // These snake_case keys match the ones fromPartnerInfo reads, so these fields do
            // round-trip.
            userObj.put("black_user_no", blackUserNo);
            // Boxing selects put(String, Object), so the float value itself is stored instead of
            // being widened to double.
            userObj.put("user_star_grade", Float.valueOf(userStarGrade));
            userObj.put("user_live_average", userLiveAverage);
            userObj.put("user_total_live_time", userTotalLiveTime);
            userObj.put("bookmark_cnt", bookmarkCount);
            userObj.put("like_cnt", likeCount);
            userObj.put("connect_user_no", connectUserNo);
            userObj.put("user_img_url", userImgUrl);
            userObj.put("bookmark_user_no", bookmarkUserNo);
            userObj.put("total_score", totalScore);

        } catch (JSONException e) {
            Log.e(tag, "JSONException : " + e.getMessage());
            return null;
        }
        return userObj;
    }
    /**
     * Factory methods for UserInfo; it holds no state of its own.
     */
    public static final class Companion {
        /**
         * Throws JSONException on malformed userInfo or bannerList text or on a non-object banner
         * entry. When nothing is saved it returns a default instance without reading the
         * standalone keys or banners.
         */
        public final UserInfo fromPrefs(Context mContext) throws JSONException {
            UserInfo userInfo = null;

                JSONObject jsonObject = null;
                SharedPreferences pref = mContext.getSharedPreferences("pref", 0);
                String result = pref.getString("userInfo", "");
                if (result.length() == 0) {
                    jsonObject = null;
                } else {
                    jsonObject = new JSONObject(result);
                }

                userInfo = new UserInfo();

                if (jsonObject != null) {
                    userInfo = new UserInfo();

                    // optInt and optLong also accept numeric strings and return the fallback for
                    // missing or non-numeric values; optString without a fallback gives an empty
                    // string.
                    userInfo.userNo = jsonObject.optInt("no", -1);
                    userInfo.result = jsonObject.optString("result", "");
                    userInfo.reason = jsonObject.optString("reason");
                    userInfo.errorCode = jsonObject.optString("errorCode");
                    // opt hands back the stored value with its JSON type, or null when absent.
                    userInfo.successCode = jsonObject.opt("successCode");
                    userInfo.ip = jsonObject.optString("ip");
                    userInfo.userEmail = jsonObject.optString("userEmail", "");
                    userInfo.userNickName = jsonObject.optString("userNickName", "");
                    userInfo.userAge = jsonObject.optInt("userAge", 0);
                    userInfo.userGender = jsonObject.optString("userGender", "");
                    userInfo.conversationNo = jsonObject.optInt("conversationNo", -1);
                    userInfo.conversationTxt = jsonObject.optString("conversationTxt", "");
                    userInfo.userThumnail = jsonObject.optString("userThumnail");
                    userInfo.userAuthToken = jsonObject.optString("userAuthToken");
                    userInfo.userId = jsonObject.optString("userId", "");
                    userInfo.userSdate = jsonObject.optString("userSdate");
                    userInfo.userAlarmPopup = jsonObject.optString("userAlarmPopup", "");
                    userInfo.userAlarmPush = jsonObject.optInt("userAlarmPush", 1);
                    userInfo.userDisableAlarmPushTime = jsonObject.optLong("userDisableAlarmPushTime",0);
                    userInfo.userAlarmBookmark = jsonObject.optInt("userAlarmBookmark", 0);
                    userInfo.userAlarmSound = jsonObject.optInt("userAlarmSound", 0);
                    userInfo.userAlarmBive = jsonObject.optInt("userAlarmBive", -1);
                    userInfo.userPushKey = jsonObject.optString("userPushKey", "");
                    userInfo.userPoint = jsonObject.optInt("userPoint", 0);
                    userInfo.userCash = jsonObject.optInt("userCash", 0);
                    userInfo.userFreePoint = jsonObject.optInt("userFreePoint", 0);
                    userInfo.userPayPoint = jsonObject.optInt("userPayPoint", 0);
                    userInfo.callType = jsonObject.optInt("callType", -1);
                    // Falls back to -1 here, unlike the field default and fromPartnerInfo, which
                    // use 0.
                    userInfo.userHeart = jsonObject.optInt("userHeart", -1);
                    userInfo.userImgs = jsonObject.optString("userImgs", "");
                    userInfo.userType = jsonObject.optInt("userType", -1);
                    userInfo.userPartTime = jsonObject.optInt("userPartTime", -1);
                    userInfo.agentId = jsonObject.optString("agentId", "");
                    userInfo.emailReceiveAgree = jsonObject.optInt("emailReceiveAgree", -1);
                    userInfo.isRefundVisible = jsonObject.optInt("isRefundVisible", -1);
                    userInfo.osType = jsonObject.optString("osType", "");
                    userInfo.userStartStopDate = jsonObject.optString("userStartStopDate", "");
                    userInfo.userEndStopDate = jsonObject.optString("userEndStopDate", "");
                    userInfo.stopText = jsonObject.optString("stopText", "");
                    userInfo.userIdentiCode = jsonObject.optString("userIdentiCode", "");
                    userInfo.userServiceType = jsonObject.optString("userServiceType", "");
                    userInfo.userPhoneNumber = jsonObject.optString("userPhoneNumber", "");
                    userInfo.userNewbieTime = jsonObject.optString("userNewbieTime");
                    userInfo.userCountryCode = jsonObject.optString("userCountryCode", "");
                    userInfo.userLanguageCode = jsonObject.optString("userLanguageCode", "");
                    userInfo.cashPerSecond = jsonObject.optInt("cashPerSecond", -1);
                    userInfo.pointPerSecond = jsonObject.optInt("pointPerSecond", -1);
                    userInfo.voiceCashPerSecond = jsonObject.optInt("voiceCashPerSecond", -1);
                    userInfo.voicePointPerSecond = jsonObject.optInt("voicePointPerSecond", -1);

                    userInfo.mainBannerTime = jsonObject.optLong("mainBannerTime", 0);

                    userInfo.isCertified = jsonObject.opt("isCertified");

                    userInfo.minPayback = jsonObject.optInt("minPayback", 30000);

                    // Read from the standalone keys saveUserInfo writes, so the loginType inside
                    // the JSON is ignored.
                    userInfo.loginType = pref.getString("loginType", "");
                    userInfo.languageFlag = pref.getBoolean("languageCode", true);
                    userInfo.fcmKey = pref.getString("fcmKey", "");
                    userInfo.notiChannelCreated = pref.getBoolean( "NOTI_CHANNEL_CREATE", true );

                    // Parsing is skipped when banners were never saved or were saved as an empty
                    // string.
                    if (pref.contains("bannerList") && !pref.getString("bannerList", "").isEmpty()) {
                        JSONArray arr = new JSONArray(pref.getString("bannerList", ""));
                        JSONObject node;
                        BannerItem item;
                        for (int i = 0; i < arr.length(); i++) {
                            // getJSONObject throws if an element is not an object, aborting the
                            // whole load instead of skipping that banner.
                            node = arr.getJSONObject(i);
                            item = new BannerItem();
                            item.bannerUrl = node.optString("banner_url");
                            item.linkUrl = node.optString("link_url");
                            // A missing click_flag gives 0 here, not the BannerItem default of -1.
                            item.clickFlag = node.optInt("click_flag");
                            userInfo.bannerList.add(item);
                        }
                    }
                }
                return userInfo;
           }

        /**
         * Reads partner JSON whose keys are mostly snake_case, with a few camelCase ones such as
         * userThumnail, emailReceiveAgree and cashPerSecond. Fields it never touches, such as
         * minPayback and bannerList, keep their defaults. Throws JSONException if rawString is not
         * a JSON object.
         */
        public final UserInfo fromPartnerInfo(String rawString ) throws JSONException {
                JSONObject jsonObject = new JSONObject(rawString);

                UserInfo info = new UserInfo();
                info.userNo = jsonObject.optInt("no", -1);
                info.userEmail = jsonObject.optString("user_email", "");
                info.userNickName = jsonObject.optString("user_nick_name", "");
                info.userAge = jsonObject.optInt("user_age", 0);
                info.userGender = jsonObject.optString("user_gender", "");
                info.conversationNo = jsonObject.optInt("conversation_no", -1);
                // The conversation text arrives under conversation, while the number uses
                // conversation_no.
                info.conversationTxt = jsonObject.optString("conversation", "");
                info.userThumnail = jsonObject.optString("userThumnail", "");
                info.userAuthToken = jsonObject.optString("userAuthToken", "");
                info.userId = jsonObject.optString("user_id", "");
                info.userSdate = jsonObject.optString("userSdate", "");
                info.userAlarmPopup = jsonObject.optString("user_alarm_popup", "");
                info.userAlarmPush = jsonObject.optInt("user_alarm_push", 1);
                info.userDisableAlarmPushTime = jsonObject.optLong("userDisableAlarmPushTime",0);
                info.userAlarmBookmark = jsonObject.optInt("user_alarm_bookmark", 0);
                info.userAlarmSound = jsonObject.optInt("user_alarm_sound", 0);
                info.userAlarmBive = jsonObject.optInt("user_alarm_bive", -1);
                info.userPushKey = jsonObject.optString("user_push_key", "");
                info.userPoint = jsonObject.optInt("user_point", 0);
                info.userCash = jsonObject.optInt("user_cash", 0);
                info.userFreePoint = jsonObject.optInt("user_free_point", 0);
                info.userPayPoint = jsonObject.optInt("user_pay_point", 0);
                info.callType = jsonObject.optInt("call_type", -1);
                info.userHeart = jsonObject.optInt("user_heart", 0);
                info.userImgs = jsonObject.optString("user_imgs", "");
                info.userType = jsonObject.optInt("user_type", -1);
                // A missing user_part_time gives 0 here but -1 in fromPrefs.
                info.userPartTime = jsonObject.optInt("user_part_time", 0);
                info.agentId = jsonObject.optString("agent_id", "");
                info.emailReceiveAgree = jsonObject.optInt("emailReceiveAgree", -1);
                info.isRefundVisible = jsonObject.optInt("isRefundVisible", -1);
                info.osType = jsonObject.optString("os_type", "");
                info.userStartStopDate = jsonObject.optString("userStartStopDate", "");
                info.userEndStopDate = jsonObject.optString("userEndStopDate", "");
                info.stopText = jsonObject.optString("stopText", "");
                info.userIdentiCode = jsonObject.optString("user_identi_code", "");
                info.userServiceType = jsonObject.optString("user_service_type", "");
                info.userPhoneNumber = jsonObject.optString("userPhoneNumber", "");
                info.userNewbieTime = jsonObject.optString("userNewbieTime", "");
                info.userCountryCode = jsonObject.optString("user_country_code", "");
                info.userLanguageCode = jsonObject.optString("user_language_code", "");
                info.cashPerSecond = jsonObject.optInt("cashPerSecond", -1);
                info.pointPerSecond = jsonObject.optInt("pointPerSecond", -1);
                info.voiceCashPerSecond = jsonObject.optInt("voiceCashPerSecond", -1);
                info.voicePointPerSecond = jsonObject.optInt("voicePointPerSecond", -1);
                // optString turns any JSON value into text, so isCertified is always a String
                // here; other readers keep the raw type.
                info.isCertified = jsonObject.optString("is_certified", "");
                info.loginType = jsonObject.optString("login_type", "");
                info.mainBannerTime = jsonObject.optLong("mainBannerTime", 0);
                info.fcmKey = jsonObject.optString("fcmKey", "");
                info.notiChannelCreated = jsonObject.optBoolean( "NOTI_CHANNEL_CREATE", false );

                // A missing black_user_no gives 0, not the field's -1 default.
                info.blackUserNo = jsonObject.optInt("black_user_no", 0);
                // optString renders a numeric grade as text, then parseFloat reads it back; for
                // example 4.5 becomes "4.5" then 4.5f. An absent or empty value gives 0, and
                // non-numeric text throws NumberFormatException out of this method.
                info.userStarGrade = TextUtils.isEmpty(jsonObject.optString("user_star_grade")) ? 0.0F : Float.parseFloat(jsonObject.optString("user_star_grade"));
                info.userLiveAverage = jsonObject.optInt("user_live_average", 0);
                info.userTotalLiveTime = jsonObject.optInt("user_total_live_time", 0);
                info.bookmarkCount = jsonObject.optInt("bookmark_cnt", 0);
                info.likeCount = jsonObject.optInt("like_cnt", 0);
                info.isLiked = jsonObject.optInt("is_liked", 0);
                info.isBookmarked = jsonObject.optInt("is_bookmarked", 0);
                // A missing connect_user_no keeps -1, matching the field default.
                info.connectUserNo = jsonObject.optInt("connect_user_no", -1);
                info.userImgUrl = jsonObject.optString("user_img_url", "");
                info.bookmarkUserNo = jsonObject.optInt("bookmark_user_no", 0);
                info.totalScore = jsonObject.optInt("total_score", 0);

                return info;
            }

    }

}
