/*
 * Builds request parameters for the server and turns its JSON replies into typed result objects.
 * Each API method starts from params(), adds its own keys, and passes a server method name, a
 * funcId and a callback to one of three transport methods. These differ in HTTP verb and in the
 * handler class given the reply. parseResponse maps a funcId to its result class and fills it
 * through parseUser, parseList and the reflective fill. The state shared across calls is the
 * Application reference, the normalised base URL and one AsyncHttpClient.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import app.model.BannerItem;
import app.model.CodeLabel;
import app.model.EventItem;
import app.model.LiveStatus;
import app.model.PagingInfo;
import app.model.RefundInfo;
import app.model.ResultInfo;
import app.model.UserExtras;
import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.ui.BaseFragment;
import app.ui.CallWaitingFragment;
import app.ui.ChatFragment;
import kr.belvilor.Application;
import kr.belvilor.MainActivity;

/**
 * The app's REST client (other versions call it Net, util.Net and NetworkManager). Every method
 * posts its arguments to one route, {@code <baseUrl>api/<methodName>}, as form parameters. The
 * reply is a JSON object {result_code, result_msg, ...}: code 0 is parsed by parseResponse into
 * the result type of the request's funcId and given to the callback; any other code reaches
 * onError with result_msg, the name of a string resource. Where a caller passes no callback, the
 * reply goes to the callback class of app.util that handles it.
 */
public class ApiClient {
  /**
   * Supplies the current user info to params() and the activities some callbacks use. It is set
   * once in the constructor.
   */
  public Application app;
  public String tag = "ApiClient";
  /**
   * Always ends with a slash after construction, so request URLs are built by plain concatenation.
   */
  public String baseUrl;
  public AsyncHttpClient client = new AsyncHttpClient() {
    // each request gets its own context over the client's shared one: requests running at once
    // otherwise read each other's connection from it ("Connection has been shut down")
    @Override
    protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(cz.msebera.android.httpclient.impl.client.DefaultHttpClient client,
        cz.msebera.android.httpclient.protocol.HttpContext httpContext, cz.msebera.android.httpclient.client.methods.HttpUriRequest uriRequest,
        String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
      // A BasicHttpContext built over httpContext reads attributes through to the shared context,
      // but keeps its own writes local to this request.
      return super.newAsyncHttpRequest(client, new cz.msebera.android.httpclient.protocol.BasicHttpContext(httpContext), uriRequest,
          contentType, responseHandler, context);
    }
  };

  // funcId: the result type parseResponse builds from a reply
  public static final int FUNC_BASE = 0;
  public static final int FUNC_FILE_UPLOAD = 1;
  public static final int FUNC_INTEGER = 2;
  public static final int FUNC_POINT_INFO = 3;
  public static final int FUNC_USER = 4;
  public static final int FUNC_USER_INFO = 5;
  public static final int FUNC_USER_LIST = 6;
  public static final int FUNC_USER_PAIR_LIST = 7;
  public static final int FUNC_CHAT_LIST = 8;
  public static final int FUNC_EVENT_INFO = 9;
  public static final int FUNC_EVENT_LIST = 10;
  public static final int FUNC_BOARD_LIST = 11;
  public static final int FUNC_REFUND = 12;
  public static final int FUNC_REFUND_LIST = 13;
  public static final int FUNC_USE_LIST = 14;
  public static final int FUNC_CONVERSATION_LIST = 15;
  public static final int FUNC_PACKAGE_CHECK = 16;
  public static final int FUNC_PACKAGE_INFO = 17;
  public static final int FUNC_IN_APP_PURCHASE = 18;
  /**
   * Adding a funcId needs a matching case in parseResponse. Otherwise the default branch returns a
   * bare BaseResult, and a callback that casts it to a subclass fails.
   */
  public static final int FUNC_CALL_ROOM = 19;

  public ApiClient(Application app, String baseUrl) {
    this.app = app;
    this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
  }

  // ---- callbacks and results ----

  public interface ApiCallback {
    /**
     * Several methods below pass null instead of an ApiCallback, and the handler receiving the
     * reply then has no caller callback.
     */
    void onSuccess(BaseResult result);

    void onError(int code, String message);
  }

  /**
   * Serializable, so every result subclass is too. It is also what parseResponse returns for a
   * funcId without a case.
   */
  public static class BaseResult implements Serializable {
  }

  public static class ResultInteger extends BaseResult {
    public int value;
  }

  public static class PointInfoResult extends BaseResult {
    public int userPoint;
    /**
     * Starts as an empty string, and parseResponse uses "" as optString's fallback, so a missing
     * user_gender leaves it non-null.
     */
    public String gender = "";
    public int payPoint;
  }

  public static class UserResult extends BaseResult {
    public UserInfo user;
  }

  public static class UserInfoResult extends BaseResult {
    /**
     * status and statusTime default to 0 when the reply lacks them. user is required and read with
     * getJSONObject.
     */
    public int status;
    public UserInfo user;
    public int statusTime;
  }

  public static class UserListResult extends BaseResult {
    /**
     * List fields start empty, and parseUsers and parseList return empty lists for a missing
     * array, so parsed results never hold a null list.
     */
    public ArrayList<UserInfo> users = new ArrayList<>();
  }

  public static class UserPairListResult extends BaseResult {
    /**
     * count is read from the reply independently of the list sizes. Nothing here checks that they
     * agree.
     */
    public int count;
    public ArrayList<UserInfo> firstUsers = new ArrayList<>();
    public ArrayList<UserInfo> secondUsers = new ArrayList<>();
  }

  public static class ChatListResult extends BaseResult {
    public ArrayList<UserExtras> chats = new ArrayList<>();
    public int userPoint;
    public int userType;
  }

  public static class EventInfoResult extends BaseResult {
    public EventItem event;
  }

  public static class EventListResult extends BaseResult {
    public ArrayList<EventItem> events = new ArrayList<>();
  }

  public static class BoardListResult extends BaseResult {
    public ArrayList<ResultInfo> boards = new ArrayList<>();
  }

  public static class RefundResult extends BaseResult {
    public RefundInfo refundInfo;
  }

  public static class RefundListResult extends BaseResult {
    public ArrayList<PagingInfo> refunds = new ArrayList<>();
  }

  public static class UseListResult extends BaseResult {
    public ArrayList<LiveStatus> useList = new ArrayList<>();
  }

  public static class ConversationListResult extends BaseResult {
    public ArrayList<CodeLabel> conversations = new ArrayList<>();
  }

  public static class FileUploadResult extends BaseResult {
    /**
     * Stays an empty string when file_url is absent, because optString falls back to "".
     */
    public String fileUrl = "";
  }

  public static class PackageCheckResult extends BaseResult {
    /**
     * Unlike fileUrl, package_name is required: getString throws JSONException when the key is
     * missing. The check field below works the same way.
     */
    public String packageName = "";
  }

  public static class PackageInfoResult extends BaseResult {
    public String check = "";
  }

  public static class InAppPurchaseResult extends BaseResult {
    /**
     * All four point values default to 0 when their key is missing from the reply.
     */
    public int userPoint;
    public int purchasedPoint;
    public int point;
    public int bonusPoint;
  }

  /** A call room opened by startCall/requestCall: its id and the called user. */
  public static class CallRoomResult extends BaseResult {
    /**
     * Required in the reply. The "" default only shows on instances not built by parseResponse.
     */
    public String roomId = "";
    public UserInfo user;
  }

  // ---- transport ----

  public void doRequest(boolean dismissProgress, Context context, String method, RequestParams params, int funcId, ApiCallback callback) {
    // An HTTP GET, so params travel in the query string. The flag and callback go to a new
    // RequestHandler created for this one request.
    client.get(context, baseUrl + "api/" + method, params, new RequestHandler(dismissProgress, context, this, funcId, callback));
  }

  public void doPostRequest(boolean dismissProgress, Context context, String method, RequestParams params, int funcId, ApiCallback callback) {
    // An HTTP POST with params as the form body. The reply goes to a new PostRequestHandler.
    client.post(context, baseUrl + "api/" + method, params, new PostRequestHandler(dismissProgress, context, this, funcId, callback));
  }

  public void doOrgRequest(boolean showProgress, Context context, String method, RequestParams params, int funcId, ApiCallback callback) {
    // Also a POST, but the reply goes to an OrgRequestHandler, with the boolean forwarded as its
    // first argument.
    client.post(context, baseUrl + "api/" + method, params, new OrgRequestHandler(showProgress, context, this, funcId, callback));
  }

  /** The parameters every request carries: the caller's user number and push token, if known. */
  public RequestParams params() {
    // A new RequestParams on each call, so methods can add their own keys without affecting other
    // requests.
    RequestParams params = new RequestParams();
    // When app has no user info, the request goes out without my_user_no and fcm_key.
    if (app.getUserInfo() != null) {
      params.put("my_user_no", app.getUserInfo().userNo);
      params.put("fcm_key", app.getUserInfo().fcmKey);
    }
    return params;
  }

  public boolean isBase(Context context) {
    // Callers pass this as the first transport flag, so it is true only for BaseActivity contexts.
    return context instanceof BaseActivity;
  }

  /**
   * Required keys use getInt, getString or getJSONObject, which throw JSONException when absent.
   * Optional keys use opt* with a default. Example for FUNC_POINT_INFO: {"user_point":5} gives
   * userPoint 5, gender "" and payPoint 0, while a reply without user_point throws.
   */
  public BaseResult parseResponse(int funcId, JSONObject json) throws JSONException {
    switch (funcId) {
      case FUNC_FILE_UPLOAD: {
        FileUploadResult r = new FileUploadResult();
        r.fileUrl = json.optString("file_url", "");
        return r;
      }
      case FUNC_INTEGER: {
        ResultInteger r = new ResultInteger();
        r.value = json.getInt("value");
        return r;
      }
      case FUNC_POINT_INFO: {
        PointInfoResult r = new PointInfoResult();
        r.userPoint = json.getInt("user_point");
        r.gender = json.optString("user_gender", "");
        r.payPoint = json.optInt("pay_point", 0);
        return r;
      }
      case FUNC_USER: {
        UserResult r = new UserResult();
        // getJSONObject throws if "user" is missing or not an object, so FUNC_USER, FUNC_USER_INFO
        // and FUNC_CALL_ROOM replies must contain one.
        r.user = parseUser(json.getJSONObject("user"));
        return r;
      }
      case FUNC_USER_INFO: {
        UserInfoResult r = new UserInfoResult();
        r.status = json.optInt("status", 0);
        r.statusTime = json.optInt("status_time", 0);
        r.user = parseUser(json.getJSONObject("user"));
        return r;
      }
      case FUNC_USER_LIST: {
        UserListResult r = new UserListResult();
        // optJSONArray returns null for a missing or non-array key, and parseUsers turns that into
        // an empty list.
        r.users = parseUsers(json.optJSONArray("users"));
        return r;
      }
      case FUNC_USER_PAIR_LIST: {
        UserPairListResult r = new UserPairListResult();
        r.count = json.optInt("count", 0);
        r.firstUsers = parseUsers(json.optJSONArray("first_users"));
        r.secondUsers = parseUsers(json.optJSONArray("second_users"));
        return r;
      }
      case FUNC_CHAT_LIST: {
        ChatListResult r = new ChatListResult();
        r.chats = parseList(json.optJSONArray("chats"), UserExtras.class);
        r.userPoint = json.optInt("user_point", 0);
        r.userType = json.optInt("user_type", 0);
        return r;
      }
      case FUNC_EVENT_INFO: {
        EventInfoResult r = new EventInfoResult();
        // fill starts from a new EventItem, so fields whose keys are absent keep the model's
        // initial values.
        r.event = fill(new EventItem(), json.getJSONObject("event"));
        return r;
      }
      case FUNC_EVENT_LIST: {
        EventListResult r = new EventListResult();
        r.events = parseList(json.optJSONArray("events"), EventItem.class);
        return r;
      }
      case FUNC_BOARD_LIST: {
        BoardListResult r = new BoardListResult();
        r.boards = parseList(json.optJSONArray("boards"), ResultInfo.class);
        return r;
      }
      case FUNC_REFUND: {
        RefundResult r = new RefundResult();
        r.refundInfo = fill(new RefundInfo(), json.getJSONObject("refund_info"));
        return r;
      }
      case FUNC_REFUND_LIST: {
        RefundListResult r = new RefundListResult();
        r.refunds = parseList(json.optJSONArray("refunds"), PagingInfo.class);
        return r;
      }
      case FUNC_USE_LIST: {
        UseListResult r = new UseListResult();
        r.useList = parseList(json.optJSONArray("use_list"), LiveStatus.class);
        return r;
      }
      case FUNC_CONVERSATION_LIST: {
        ConversationListResult r = new ConversationListResult();
        r.conversations = parseList(json.optJSONArray("conversations"), CodeLabel.class);
        return r;
      }
      case FUNC_PACKAGE_CHECK: {
        PackageCheckResult r = new PackageCheckResult();
        r.packageName = json.getString("package_name");
        return r;
      }
      case FUNC_PACKAGE_INFO: {
        PackageInfoResult r = new PackageInfoResult();
        r.check = json.getString("check");
        return r;
      }
      case FUNC_IN_APP_PURCHASE: {
        InAppPurchaseResult r = new InAppPurchaseResult();
        r.userPoint = json.optInt("user_point", 0);
        r.purchasedPoint = json.optInt("purchased_point", 0);
        r.point = json.optInt("point", 0);
        r.bonusPoint = json.optInt("bonus_point", 0);
        return r;
      }
      case FUNC_CALL_ROOM: {
        CallRoomResult r = new CallRoomResult();
        r.roomId = json.getString("room_id");
        r.user = parseUser(json.getJSONObject("user"));
        return r;
      }
      // FUNC_BASE and any unknown id land here: a plain BaseResult with nothing read from the
      // reply.
      default:
        return new BaseResult();
    }
  }

  /** A user object has the keys of UserInfo.parsePartnerInfo, plus min_payback and banner_list. */
  public UserInfo parseUser(JSONObject json) throws JSONException {
    // The object is serialised back to text for parsePartnerInfo, and the two extra keys are then
    // applied on top of what it returned.
    UserInfo user = UserInfo.parsePartnerInfo(json.toString());
    // Keeps the value parsePartnerInfo set when min_payback is absent.
    user.minPayback = json.optInt("min_payback", user.minPayback);
    // Always replaced, so a user without banner_list gets an empty list whatever parsePartnerInfo
    // may have set.
    user.bannerList = parseList(json.optJSONArray("banner_list"), BannerItem.class);
    return user;
  }

  public ArrayList<UserInfo> parseUsers(JSONArray array) throws JSONException {
    ArrayList<UserInfo> users = new ArrayList<>();
    // The null check is in the loop condition, so a null array simply runs no iterations and
    // yields an empty list.
    for (int i = 0; array != null && i < array.length(); i++) {
      users.add(parseUser(array.getJSONObject(i)));
    }
    return users;
  }

  public <T> ArrayList<T> parseList(JSONArray array, Class<T> type) throws JSONException {
    ArrayList<T> list = new ArrayList<>();
    for (int i = 0; array != null && i < array.length(); i++) {
      try {
        // newInstance needs an accessible no-argument constructor. Its checked failures are
        // rethrown as JSONException, so callers see one exception type.
        list.add(fill(type.newInstance(), array.getJSONObject(i)));
      } catch (InstantiationException | IllegalAccessException e) {
        throw new JSONException(e.toString());
      }
    }
    return list;
  }

  /** Sets each public field of a model from the snake_case key of its name (startId: start_id). */
  public <T> T fill(T item, JSONObject json) throws JSONException {
    // getFields lists public fields only, inherited ones included, so private or protected model
    // fields are never filled.
    for (Field field : item.getClass().getFields()) {
      int mod = field.getModifiers();
      // Each capital gets an underscore before it, then the whole name is lowercased. userNo gives
      // user_no, and a run of capitals such as fcmID gives fcm_i_d.
      String key = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
      // Static and final fields are skipped, as are keys the reply lacks, so those fields keep
      // their current values.
      if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(key)) {
        continue;
      }
      try {
        Class<?> t = field.getType();
        // Only int, long, boolean, float and String fields are set. A field of any other type,
        // such as double or a list, is left unchanged. A value getInt cannot convert throws
        // JSONException.
        if (t == int.class) field.setInt(item, json.getInt(key));
        else if (t == long.class) field.setLong(item, json.getLong(key));
        else if (t == boolean.class) field.setBoolean(item, json.getBoolean(key));
        else if (t == float.class) field.setFloat(item, (float) json.getDouble(key));
        else if (t == String.class) field.set(item, json.getString(key));
      } catch (IllegalAccessException e) {
        throw new JSONException(e.toString());
      }
    }
    return item;
  }

  /** The typed extra under key (a user may come as its JSON text, as FCMService puts it). */
  @SuppressWarnings("unchecked")
  public <T> T readIntentExtra(Intent intent, String key, Class<T> type) {
    // getSerializableExtra returns null when the key is absent, and that null is returned
    // unchanged.
    Object value = intent.getSerializableExtra(key);
    // Text is parsed only when UserInfo is requested. Text that does not parse gives null instead
    // of an exception.
    if (value instanceof String && type == UserInfo.class) {
      try {
        value = parseUser(new JSONObject((String) value));
      } catch (JSONException e) {
        value = null;
      }
    }
    // The cast is unchecked, so a mismatched type surfaces as a ClassCastException where the
    // caller uses the value.
    return (T) value;
  }

  // ---- sign-up, login, account ----

  public void loginWithAccount(Context context, String userId, String email, String phone, String loginType) {
    RequestParams params = params();
    params.put("user_id", userId);
    params.put("user_email", email);
    params.put("user_phone", phone);
    params.put("login_type", loginType);
    // The reply goes to AuthResultHandler, which receives the login type, user id and email along
    // with this client, and the progress flag is always false.
    doOrgRequest(false, context, "loginWithAccount", params, FUNC_USER_INFO,
        new AuthResultHandler(context, this, loginType, userId, email));
  }

  public void checkNicknameUsed(Context context, String nickname, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_nick_name", nickname);
    // Parsed as FUNC_INTEGER, so a successful reply must carry a "value" key.
    doRequest(isBase(context), context, "checkNicknameUsed", params, FUNC_INTEGER, callback);
  }

  public void updateNickname(Context context, int userNo, String nickname, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("user_nick_name", nickname);
    doRequest(isBase(context), context, "updateNickname", params, FUNC_BASE, callback);
  }

  public void setNormalMember(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(isBase(context), context, "setNormalMember", params, FUNC_BASE, callback);
  }

  public void setNewbieTime(Context context, int userNo, String newbieTime, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("user_newbie_time", newbieTime);
    doRequest(isBase(context), context, "setNewbieTime", params, FUNC_BASE, callback);
  }

  public void getConversationList(Context context, ApiCallback callback) {
    doRequest(isBase(context), context, "getConversationList", params(), FUNC_CONVERSATION_LIST, callback);
  }

  public void signUp(Context context, String authToken, String nickname, String gender, int birthYear, int iconId,
                     String certCode, String email, String androidId, String adId, int certNo,
                     String pushRoomId, int pushType, String pushMessage, ApiCallback callback) {
    RequestParams params = params();
    // The parameter named authToken is sent as user_id, and iconId is sent as conversation_no.
    params.put("user_id", authToken);
    params.put("user_nick_name", nickname);
    params.put("user_gender", gender);
    params.put("birth_year", birthYear);
    params.put("conversation_no", iconId);
    params.put("cert_code", certCode);
    params.put("user_email", email);
    params.put("android_id", androidId);
    params.put("ad_id", adId);
    params.put("cert_no", certNo);
    params.put("push_room_id", pushRoomId);
    params.put("push_type", pushType);
    params.put("push_message", pushMessage);
    // Sent as a POST, unlike the nickname calls above, which go out as GETs.
    doPostRequest(isBase(context), context, "signUp", params, FUNC_INTEGER, callback);
  }

  public void uploadFile(Context context, int userNo, String fileName, int type, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("type", type);
    // A relative file name is resolved under app.photoSavePath, and an absolute one is sent as it
    // is.
    File file = new File(fileName);
    try {
      params.put("file", file.isAbsolute() ? file : new File(app.photoSavePath, fileName));
    } catch (FileNotFoundException e) {
      // If the file cannot be opened, only its name goes out under file_name and no file part is
      // uploaded.
      params.put("file_name", fileName);
    }
    // Bypasses the three transport methods and posts through the client directly to
    // UploadResponseHandler, so no funcId is involved.
    client.post(context, baseUrl + "api/uploadFile", params, new UploadResponseHandler(context, this, callback));
  }

  public void loadMyUserInfo(Context context) {
    RequestParams params = params();
    params.put("user_no", app.getUserInfo().userNo);
    // The reply goes to AccountInfoCallback rather than a caller callback, with the progress flag
    // always false.
    doRequest(false, context, "loadMyUserInfo", params, FUNC_USER_INFO, new AccountInfoCallback(context, this));
  }

  public void logOut(Context context, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", app.getUserInfo().userNo);
    doPostRequest(isBase(context), context, "logOut", params, FUNC_BASE, callback);
  }

  public void setUserOut(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doPostRequest(isBase(context), context, "setUserOut", params, FUNC_BASE, callback);
  }

  public void getPackageCheck(Context context, ApiCallback callback) {
    RequestParams params = params();
    // Sends the running app's own package name.
    params.put("package_name", context.getPackageName());
    doRequest(false, context, "getPackageCheck", params, FUNC_PACKAGE_CHECK, callback);
  }

  public void getPackageInfo(Context context, ApiCallback callback) {
    RequestParams params = params();
    params.put("package_name", context.getPackageName());
    doRequest(isBase(context), context, "getPackageInfo", params, FUNC_PACKAGE_INFO, callback);
  }

  public void checkIn(Context context, String userId, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_id", userId);
    doPostRequest(isBase(context), context, "checkIn", params, FUNC_INTEGER, callback);
  }

  public void getUserPoint(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(false, context, "getUserPoint", params, FUNC_POINT_INFO, callback);
  }

  // ---- user lists and profiles ----

  public void getNewUserList(Context context, ApiCallback callback) {
    doRequest(false, context, "getNewUserList", params(), FUNC_USER_LIST, callback);
  }

  public void getWaitingMainCall(Context context, String sortType, String category, int page, ApiCallback callback) {
    RequestParams params = params();
    params.put("sort_type", sortType);
    params.put("category", category);
    params.put("page", page);
    doRequest(false, context, "getWaitingMainCall", params, FUNC_USER_PAIR_LIST, callback);
  }

  public void getUserRankList(Context context, int userNo, String gender, String period, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("user_gender", gender);
    params.put("period", period);
    doRequest(false, context, "getUserRankList", params, FUNC_USER_LIST, callback);
  }

  public void loadLiveInfo(Context context, int userNo, int mode) {
    RequestParams params = params();
    params.put("user_no", userNo);
    // loadLiveInfo and openChat both use UserInfoCallback. They differ only in the server method
    // called and the mode forwarded to it.
    doRequest(false, context, "loadLiveInfo", params, FUNC_USER_INFO, new UserInfoCallback(mode, context, this));
  }

  public void openChat(Context context, int userNo, int mode) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(false, context, "openChat", params, FUNC_USER_INFO, new UserInfoCallback(mode, context, this));
  }

  public void openUserPage(Context context, int userNo) {
    // openUserPage forwards mode 0 and startChat forwards mode 1 to UserInfoCallback.
    loadLiveInfo(context, userNo, 0);
  }

  public void startChat(Context context, UserInfo user) {
    openChat(context, user.userNo, 1);
  }

  // ---- likes, bookmarks, blocks, reports ----

  public void likeUser(Context context, int userNo) {
    RequestParams params = params();
    params.put("user_no", userNo);
    // likeUser and likeUserAndRefresh share CallStatusFallbackCallback, and this plain variant
    // passes a null fragment.
    doPostRequest(false, context, "likeUser", params, FUNC_INTEGER, new CallStatusFallbackCallback(context, this, null));
  }

  public void likeUserAndRefresh(Context context, int userNo, BaseFragment fragment) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doPostRequest(false, context, "likeUserAndRefresh", params, FUNC_INTEGER, new CallStatusFallbackCallback(context, this, fragment));
  }

  public void sendLike(Context context, int userNo, BaseFragment fragment) {
    likeUserAndRefresh(context, userNo, fragment);
  }

  public void bookMarkUser(Context context, int userNo) {
    RequestParams params = params();
    params.put("user_no", userNo);
    // Works like setBookMarkAndRefresh with refresh false and a null fragment, but calls a
    // different server method.
    doPostRequest(false, context, "bookMarkUser", params, FUNC_INTEGER, new CallStatusCallback(false, this, context, null));
  }

  public void setBookMarkAndRefresh(Context context, int userNo, boolean refresh, BaseFragment fragment) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doPostRequest(false, context, "setBookMarkAndRefresh", params, FUNC_INTEGER, new CallStatusCallback(refresh, this, context, fragment));
  }

  public void sendDislike(Context context, int userNo, boolean refresh, BaseFragment fragment) {
    // sendDislike only forwards, so it reaches the setBookMarkAndRefresh endpoint.
    setBookMarkAndRefresh(context, userNo, refresh, fragment);
  }

  public void removeBookmark(Context context, int userNo, boolean refresh, BaseFragment fragment) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doPostRequest(false, context, "removeBookmark", params, FUNC_INTEGER, new CallStatusCallback(refresh, this, context, fragment));
  }

  /** The main screen's two bookmark lists: the users I bookmarked, and those who bookmarked me. */
  public void loadBookMarkList(Context context, boolean force) {
    RequestParams params = params();
    // force is sent to the server and also decides below whether the drawer opens.
    params.put("force", force);
    doRequest(false, context, "loadBookMarkList", params, FUNC_USER_PAIR_LIST, new ApiCallback() {
      @Override
      public void onSuccess(BaseResult result) {
        UserPairListResult lists = (UserPairListResult) result;
        // Only a MainActivity context is updated. Any other context gets no visible result on
        // success.
        if (context instanceof MainActivity) {
          ((MainActivity) context).setTabLists(lists.firstUsers, lists.secondUsers);
          // the drawer shows the new lists at once, on the tab it shows now
          ((MainActivity) context).switchTab(((MainActivity) context).listAdapter.viewType == app.statusBusy
              ? ResourceIdsMain.btn_end_order : ResourceIdsMain.btn_cancel_order);
          // the header's menu button (refreshBookMarks) opens the drawer on the fresh lists
          if (force) ((MainActivity) context).drawerLayout.openDrawer(((MainActivity) context).drawerPanel, false);
        }
      }

      @Override
      public void onError(int code, String message) {
        // result_msg is used as a string resource name. With no match, getIdentifier gives 0 and
        // net_result_error is shown.
        int resId = context.getResources().getIdentifier(message, "string", context.getPackageName());
        AppUtils.showToast(context, context.getString(resId != 0 ? resId : StringIds.net_result_error));
      }
    });
  }

  public void refreshBookMarks(Context context) {
    loadBookMarkList(context, true);
  }

  public void refreshCallStatus(Context context) {
    // refreshCallStatus and refreshBookMarks both end in loadBookMarkList with force true, which
    // opens the drawer on success.
    refreshBookMarks(context);
  }

  public void blockUser(Context context, int userNo) {
    RequestParams params = params();
    params.put("user_no", userNo);
    // No callback is passed, so the FUNC_USER_LIST reply reaches PostRequestHandler with null.
    doPostRequest(false, context, "blockUser", params, FUNC_USER_LIST, null);
  }

  public void unblockUser(Context context, int blackUserNo, boolean refresh) {
    RequestParams params = params();
    params.put("user_no", blackUserNo);
    // Only when refresh is true does a BlacklistCallback receive the reply.
    doPostRequest(false, context, "unblockUser", params, FUNC_USER_LIST, refresh ? new BlacklistCallback(context) : null);
  }

  public void getBlockUserList(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(isBase(context), context, "getBlockUserList", params, FUNC_USER_LIST, callback);
  }

  public void sendReport(Context context, int toUserNo, int reason, String text, ApiCallback callback) {
    RequestParams params = params();
    params.put("to_user_no", toUserNo);
    params.put("reason", reason);
    params.put("text", text);
    doPostRequest(false, context, "sendReport", params, FUNC_BASE, callback);
  }

  public void sendRequest(Context context, int userNo, int clickType) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("click_type", clickType);
    // No callback is passed, so the caller learns nothing of the result.
    doPostRequest(false, context, "sendRequest", params, FUNC_BASE, null);
  }

  // ---- chats ----

  public void getChatList(Context context, boolean force, ApiCallback callback) {
    RequestParams params = params();
    params.put("force", force);
    doRequest(false, context, "getChatList", params, FUNC_CHAT_LIST, callback);
  }

  /** The messages with one user, shown in the chat screen if it is open. */
  public void openUserChat(Context context, int userNo) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(false, context, "openUserChat", params, FUNC_CHAT_LIST, new ApiCallback() {
      @Override
      public void onSuccess(BaseResult result) {
        // The chat fragment is looked up by tag when the reply arrives. If none is found under
        // that tag, the messages are dropped.
        if (context instanceof FragmentActivity
            && app.findFragment((FragmentActivity) context, app.chattingMsgFragmentTag) instanceof ChatFragment) {
          ((ChatFragment) app.findFragment((FragmentActivity) context, app.chattingMsgFragmentTag))
              .updateMessages(((ChatListResult) result).chats);
        }
      }

      // Errors are ignored here: no toast is shown and nothing is retried.
      @Override
      public void onError(int code, String message) {
      }
    });
  }

  public void openRoom(MainActivity activity, int userNo) {
    openUserChat(activity, userNo);
  }

  public void refreshChatList(MainActivity activity) {
    // refreshChatList and loadPhotoList send no request of their own. They call
    // loadSubscription(true) on the main activity.
    activity.loadSubscription(true);
  }

  public void loadPhotoList(Context context) {
    // Does nothing when app.mainActivity is null.
    if (app.mainActivity != null) {
      app.mainActivity.loadSubscription(true);
    }
  }

  public void sendChat(Context context, int userNo, String message, String imageUrl, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("message", message);
    params.put("image_url", imageUrl);
    // Parsed as FUNC_CHAT_LIST, so the callback receives a ChatListResult.
    doPostRequest(false, context, "sendChat", params, FUNC_CHAT_LIST, callback);
  }

  public void deleteChat(Context context, String userNos, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_nos", userNos);
    doPostRequest(false, context, "deleteChat", params, FUNC_BASE, callback);
  }

  public void presentPoint(Context context, int toUserNo, int points, String message, ApiCallback callback) {
    RequestParams params = params();
    params.put("to_user_no", toUserNo);
    params.put("point", points);
    params.put("message", message);
    // The reply is parsed as FUNC_POINT_INFO, so the callback receives a PointInfoResult.
    doPostRequest(false, context, "presentPoint", params, FUNC_POINT_INFO, callback);
  }

  // ---- calls ----

  /** Opens a video call room with the user; the caller waits in NewCallActivity until answered. */
  public void startCall(Context context, UserInfo user) {
    // Passes type 0, so requestCall takes the video-call path.
    requestCall(context, user.userNo, 0);
  }

  public void openItem(Context context, UserInfo user) {
    // openItem only forwards to startCall(Context, UserInfo).
    startCall(context, user);
  }

  public void requestCall(Context context, int userNo, int type) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("type", type);
    doOrgRequest(false, context, "requestCall", params, FUNC_CALL_ROOM, new ApiCallback() {
      @Override
      public void onSuccess(BaseResult result) {
        // The cast holds because FUNC_CALL_ROOM builds a CallRoomResult.
        CallRoomResult room = (CallRoomResult) result;
        // the sender waits where the answer reaches it: a voice call (type 1) in CallFragment
        // (VOICEOK), a video call (0, or 2 booked) in NewCallActivity's waiting view (LIVEOK joins)
        if (type == 1) {
          // The context must be a FragmentActivity here, or the cast fails.
          app.replaceFragment((FragmentActivity) context, new app.ui.CallFragment().newInstance(true, room.roomId, room.user),
              app.popupVoiceCallTag, ResourceIdsMain.full_fragment, AnimIds.enter, AnimIds.exit);
          // The return keeps the voice path from also starting NewCallActivity.
          return;
        }
        // The partner extras are copied from room.user, which FUNC_CALL_ROOM parsing requires in
        // the reply.
        context.startActivity(new Intent(context, kr.belvilor.NewCallActivity.class).putExtra("roomId", room.roomId)
            .putExtra("isSender", true).putExtra("partnerNo", room.user.userNo).putExtra("partnerNickName", room.user.userNickName)
            .putExtra("partnerImage", room.user.userImgs).putExtra("partnerAge", room.user.userAge));
      }

      @Override
      public void onError(int code, String message) {
        int resId = context.getResources().getIdentifier(message, "string", context.getPackageName());
        AppUtils.showToast(context, context.getString(resId != 0 ? resId : StringIds.net_result_error));
      }
    });
  }

  public void checkRoomStatus(Context context, int chatMode, String roomId) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("chat_mode", chatMode);
    // checkRoomStatus and the four-argument startCall share RoomStatusCallback, and only startCall
    // hands it an Intent.
    doRequest(false, context, "checkRoomStatus", params, FUNC_INTEGER, new RoomStatusCallback(context, this, roomId, chatMode, null));
  }

  /**
   * Shares its name with startCall(Context, UserInfo) but calls a different server method with a
   * different handler.
   */
  public void startCall(Context context, int funcId, String roomName, Intent intent) {
    RequestParams params = params();
    params.put("room_id", roomName);
    // The parameter named funcId is sent as chat_mode. The reply itself is parsed with
    // FUNC_INTEGER.
    params.put("chat_mode", funcId);
    doRequest(false, context, "startCall", params, FUNC_INTEGER, new RoomStatusCallback(context, this, roomName, funcId, intent));
  }

  public void sendCallResponse(Context context, int code, String roomId, int callKind) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("code", code);
    params.put("call_kind", callKind);
    // sendCallResponse and cancelCallForRoom both give the reply to a CallEndHandler built with
    // the call kind.
    doOrgRequest(false, context, "sendCallResponse", params, FUNC_BASE, new CallEndHandler(context, callKind, this));
  }

  public void cancelCallForRoom(Context context, int reason, String roomId, int callKind) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("reason", reason);
    params.put("call_kind", callKind);
    doOrgRequest(false, context, "cancelCallForRoom", params, FUNC_BASE, new CallEndHandler(context, callKind, this));
  }

  public void callOk(Context context, String roomId, int partnerNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("partner_no", partnerNo);
    doPostRequest(false, context, "callOk", params, FUNC_BASE, callback);
  }

  public void callStart(Context context, String roomId, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    doPostRequest(false, context, "callStart", params, FUNC_BASE, callback);
  }

  public void finishMainCall(Context context, String roomId, int useSeconds, int finishType, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("use_seconds", useSeconds);
    params.put("finish_type", finishType);
    // finishMainCall and finishVoiceCall parse as FUNC_USER, so the reply must contain a user and
    // the callback gets a UserResult.
    doPostRequest(false, context, "finishMainCall", params, FUNC_USER, callback);
  }

  public void voiceCallOk(Context context, String roomId, int callMode, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("call_mode", callMode);
    doPostRequest(false, context, "voiceCallOk", params, FUNC_BASE, callback);
  }

  public void voiceCallStart(Context context, String roomId, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    doPostRequest(false, context, "voiceCallStart", params, FUNC_BASE, callback);
  }

  public void finishVoiceCall(Context context, String roomId, int useSeconds, int finishType, ApiCallback callback) {
    RequestParams params = params();
    params.put("room_id", roomId);
    params.put("use_seconds", useSeconds);
    params.put("finish_type", finishType);
    doPostRequest(false, context, "finishVoiceCall", params, FUNC_USER, callback);
  }

  // ---- histories, boards, events ----

  public void getUseList(Context context, int userNo, int type, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("type", type);
    doRequest(isBase(context), context, "getUseList", params, FUNC_USE_LIST, callback);
  }

  public void getCallHistoryList(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    // getUseList, getCallHistoryList and getHeartHistoryList all parse as FUNC_USE_LIST. Only
    // getUseList also sends a type.
    doRequest(isBase(context), context, "getCallHistoryList", params, FUNC_USE_LIST, callback);
  }

  public void getHeartHistoryList(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(isBase(context), context, "getHeartHistoryList", params, FUNC_USE_LIST, callback);
  }

  public void getBoardList(Context context, String boardType, String appName, String gender, ApiCallback callback) {
    RequestParams params = params();
    params.put("board_type", boardType);
    params.put("app_name", appName);
    params.put("user_gender", gender);
    doRequest(isBase(context), context, "getBoardList", params, FUNC_BOARD_LIST, callback);
  }

  public void getEventList(Context context, int userNo, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    doRequest(isBase(context), context, "getEventList", params, FUNC_EVENT_LIST, callback);
  }

  public void getEventInfo(Context context, int eventIdx, ApiCallback callback) {
    RequestParams params = params();
    params.put("event_idx", eventIdx);
    // Uses false as the first flag, unlike the other board and event calls, which use isBase.
    doRequest(false, context, "getEventInfo", params, FUNC_EVENT_INFO, callback);
  }

  public void addQuestion(Context context, int userNo, String category, String content, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("category", category);
    params.put("content", content);
    doPostRequest(false, context, "addQuestion", params, FUNC_BASE, callback);
  }

  // ---- refunds (cash-out) ----

  public void getRefundInfo(Context context, String userId, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_id", userId);
    doRequest(false, context, "getRefundInfo", params, FUNC_REFUND, callback);
  }

  public void updateRefundInfo(Context context, String userId, String name, String phone, String email, String regionCode,
                               String memo, String cityCode, String detail, ApiCallback callback) {
    // Both refund updates build their eight fields with refundParams, and requestPayBack adds
    // amount.
    RequestParams params = refundParams(userId, name, phone, email, regionCode, memo, cityCode, detail);
    doPostRequest(false, context, "updateRefundInfo", params, FUNC_BASE, callback);
  }

  public void requestPayBack(Context context, String userId, String name, String phone, String email, String regionCode,
                             String memo, String cityCode, String detail, int amount, ApiCallback callback) {
    RequestParams params = refundParams(userId, name, phone, email, regionCode, memo, cityCode, detail);
    params.put("amount", amount);
    // Parsed as FUNC_INTEGER, so a successful reply must carry "value".
    doPostRequest(false, context, "requestPayBack", params, FUNC_INTEGER, callback);
  }

  public RequestParams refundParams(String userId, String name, String phone, String email, String regionCode,
                                    String memo, String cityCode, String detail) {
    // Built on params(), so my_user_no and fcm_key are included when user info exists.
    RequestParams params = params();
    params.put("user_id", userId);
    params.put("name", name);
    params.put("phone", phone);
    params.put("email", email);
    params.put("region_code", regionCode);
    params.put("memo", memo);
    params.put("city_code", cityCode);
    params.put("detail", detail);
    return params;
  }

  public void getRefundList(Context context, String userId, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_id", userId);
    // Parsed as FUNC_REFUND_LIST, the type RefundListFragment casts the result to.
    doRequest(false, context, "getRefundList", params, FUNC_REFUND_LIST, callback);
  }

  // ---- in-app purchases: the server verifies each purchase before it credits points ----

  public void inAppPurchase(Context context, int userNo, String originalJson, String signature, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("original_json", originalJson);
    params.put("signature", signature);
    // originalJson and signature are passed on unchanged, and the point totals come back as an
    // InAppPurchaseResult.
    doPostRequest(false, context, "inAppPurchase", params, FUNC_IN_APP_PURCHASE, callback);
  }

  public void requestInAppPurchase(Activity activity, int userNo, String json, String signature, ApiCallback callback) {
    RequestParams params = params();
    params.put("user_no", userNo);
    params.put("original_json", json);
    params.put("signature", signature);
    // Sends the same fields as inAppPurchase, but to a different server method and with an
    // Activity as the context.
    doPostRequest(false, activity, "requestInAppPurchase", params, FUNC_IN_APP_PURCHASE, callback);
  }
}
