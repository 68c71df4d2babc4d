/*
 * Static helpers used by activities and contexts, covering locale checks, stream copying,
 * thumbnail files and images, app signature hashing, JSON image lookup, toasts and a Wi-Fi dialog,
 * and text formatting. The methods keep no shared state. getSignatureHash passes each signing
 * certificate through computePackageHash, and the button in showWifiDialog calls openWifiSettings.
 * Paths, URLs and image ids come from Application, StringIds and DrawableRes rather than from
 * arguments.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources2.DrawableRes;
import app.resources2.StringIds;

import kr.belvilor.Application;
import kr.belvilor.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    public static final String logTag = "l";

    public static Boolean isKorean() {
        // Compares only the default locale's language code and ignores the region, returning a
        // boxed Boolean.
        return Locale.getDefault().getLanguage().equals("ko");
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buff = new byte[1024];
        int read;

        // Copies in 1024-byte chunks until read returns -1 at end of stream; neither stream is
        // flushed or closed here, so the caller owns both.
        while ((read = inputStream.read(buff)) != -1) {
            outputStream.write(buff, 0, read);
        }
    }

    public static File createThumbnailFile(Context context) {
        Application app = (Application)context.getApplicationContext();
        long millis = System.currentTimeMillis();
        String filename = context.getString(StringIds.appName) + "_thumbnail_" + millis + ".jpg";
        File albumFile = new File(app.photoSavePath);
        // Only the album directory is created; the returned File itself is not created on disk.
        if (!albumFile.exists()) {
            albumFile.mkdirs();
        }

        return new File(albumFile, filename);
    }

    public static String getSignatureHash(Context context) {
        String packageName = context.getPackageName();
        String result = "";

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Every signature is hashed and logged, but result keeps the last non-null hash, so
            // when there are several signers the last one wins.
            for (Signature signature : packageInfo.signatures) {
                String hash = computePackageHash(packageName, signature.toCharsString());
                if (hash != null) {
                    result = String.format("%s", hash);
                }

                Log.d(logTag, String.format("이 값을 SMS 뒤에 써서 보내주면 됩니다 : %s", hash));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the method returns the empty string it started with.
            Log.d(logTag, "Unable to find package to obtain hash. : " + e.toString());
        }

        return result;
    }

    public static int getThumbnailResId(String gender, String thumbType){
        int resId = 0;
        Random r = new Random();
        // The bound of 5 yields an index from 0 to 4, matching the five entries in each array
        // below.
        final int randomInt = r.nextInt(5);
        // Any other gender value, including null, takes the second branch; thumbType must not be
        // null because equals is called on it.
        if("남성".equals(gender)) {
            int[] profileArr = {DrawableRes.maleBasic1, DrawableRes.maleBasic2, DrawableRes.maleBasic3, DrawableRes.maleBasic4, DrawableRes.maleBasic5};
            int[] thumbArr = {DrawableRes.maleThumbsUp1, DrawableRes.maleThumbsUp2, DrawableRes.maleThumbsUp3, DrawableRes.maleThumbsUp4, DrawableRes.maleThumbsUp5};
            if(thumbType.equals("index_thumbs_up_thumnail")){
                resId = thumbArr[randomInt];
            }else if(thumbType.equals("basic_profile_thumnail")){
                resId = profileArr[randomInt];
            }else {
                resId = profileArr[randomInt];
            }
        }else {
            int[] profileArr = {DrawableRes.femaleBasic1, DrawableRes.femaleBasic2, DrawableRes.femaleBasic3, DrawableRes.femaleBasic4, DrawableRes.femaleBasic5};
            int[] thumbArr = {DrawableRes.femaleThumbsUp1, DrawableRes.femaleThumbsUp2, DrawableRes.femaleThumbsUp3, DrawableRes.femaleThumbsUp4, DrawableRes.femaleThumbsUp5};
            if(thumbType.equals("index_thumbs_up_thumnail")){
                resId = thumbArr[randomInt];
            }else if(thumbType.equals("basic_profile_thumnail")){
                resId = profileArr[randomInt];
            }else {
                resId = profileArr[randomInt];
            }
        }
        return resId;
    }

    public static String computePackageHash(String packageName, String signature) {
        // Package name and signature string are joined by a single space before hashing.
        String compositeString = packageName + " " + signature;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(compositeString.getBytes(StandardCharsets.UTF_8));

            // 다이제스트 앞 9바이트를 Base64 인코딩한 후 11자로 자름
            byte[] hashSignature = Arrays.copyOfRange(md.digest(), 0, 9);
            String messageHash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);

            // The 9 bytes are 72 bits, which encode to exactly 12 Base64 characters with no
            // padding, so the substring keeps the first 11.
            messageHash = messageHash.substring(0, 11);
            Log.d(logTag, String.format("\nPackage : %s\nHash : %s", packageName, messageHash));

            return messageHash;
        } catch (NoSuchAlgorithmException e) {
            Log.d(logTag, "hash:NoSuchAlgorithm : " + e.toString());
        }

        // Null is returned only when SHA-256 is unavailable; getSignatureHash skips null hashes.
        return null;
    }

    public static String findImageUrl(JSONArray imgUrls, String find) {
        try {
            // The first entry whose img_type equals find wins; an entry missing img_type or
            // img_url throws JSONException, which ends the search early.
            for (int i = 0; i < imgUrls.length(); i++) {
                JSONObject jsonObject = imgUrls.getJSONObject(i);
                String img_type = jsonObject.getString("img_type");

                if (find.equals(img_type)) {
                    return jsonObject.getString("img_url");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // "NONE" is returned both when nothing matches and after a JSON error, so callers cannot
        // tell the two apart.
        return "NONE";
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    public static String getPlaceholderValue(Context context) {
        return "NONE";
    }

    public static String buildRandomThumbUrl(final Context context, final int userNo, String userGender, String thumbType) {
        String thumbPath = "";

        // Example: userNo 1234 gives fileNo 34 and a path ending in random_thumb/<app
        // name>/male_34.png; any gender other than the male resource string picks the female
        // image.
        int fileNo = userNo % 100;

        if(context.getString(StringIds.maleGender).equals(userGender)){
            thumbPath = context.getString(StringIds.thumbBaseUrl) + "/" + "random_thumb/" + context.getString(StringIds.appName) + "/" +"male_"+fileNo+".png";
        }else{
            thumbPath = context.getString(StringIds.thumbBaseUrl) + "/" + "random_thumb/" + context.getString(StringIds.appName) + "/" +"female_"+fileNo+".png";
        }

        return thumbPath;
    }

    public static Point getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static void openWifiSettings(final Activity activity, final DialogInterface dialog, final int id) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // dialog and id are not used; request code 0 is what the result callback will receive.
        activity.startActivityForResult(intent, 0);
    }

    public static void ignore(String tag, String message) {
    }

    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showWifiDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(StringIds.wifiMessage);
        // The Wi-Fi action sits on the negative button and opens system Wi-Fi settings through
        // openWifiSettings.
        builder.setNegativeButton("Wi-Fi", (DialogInterface dialog, int id) -> openWifiSettings(activity, dialog, id));
        builder.show();
    }

    public static boolean regexMatches(String regex, String data) {
        // The pattern is compiled on every call, and matches requires the whole string to match,
        // so "\\d+" matches "123" but not "a123".
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);

        return matcher.matches();
    }

    public static void startSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP removes activities stacked above an existing splash instance, and NEW_TASK
        // allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String formatCount(long count) {
        String result = "";
        String viewCount = "" + count;
        int len = viewCount.length();
        // size is the number of digits before the first thousands group; 12345 has 5 digits,
        // giving size 2 and "12K", and 1234567 gives size 1 and "1M". Values are cut, not rounded,
        // so 1999 gives "1K".
        int size = len % 3 == 0 ? 3 : len % 3;

        // Negative counts fall into this branch and print unchanged; counts of 10^12 or more match
        // no branch and return an empty string.
        if (count < 1000) {
            result = "" + count;
        } else if (count > 999 && count < 1000000) {
            result = viewCount.substring(0, size) + "K";
        } else if (count > 999999 && count < 1000000000) {
            result = viewCount.substring(0, size) + "M";
        } else if (count > 999999999 && count < 1000000000000L) {
            result = viewCount.substring(0, size) + "B";
        }

        return result;
    }

    public static String formatDuration(int seconds) {
        // Example: 3725 seconds gives second 5, minutes 2 and hour 1, so "01:02:05"; 65 gives
        // "01:05", because hours appear only when non-zero.
        int second = seconds % 60;
        int allMinutes = seconds / 60;
        int minutes = allMinutes % 60;
        int hour = allMinutes / 60;

        String timestamp = minutes < 10 ? ("0" + minutes) : minutes + "";

        timestamp += ":";
        timestamp += second < 10 ? ("0" + second) : second + "";

        if (hour > 0) {
            timestamp = (hour < 10 ? "0" + hour : hour + "") + ":" + timestamp;
        }

        return timestamp;
    }

    public static String formatNumberWithCommas(int count) {
        // The pattern groups digits in threes, so 1234567 becomes "1,234,567", using the grouping
        // symbol of the default locale.
        DecimalFormat formatter = new DecimalFormat("###,###");
        return formatter.format(count);
    }

}
