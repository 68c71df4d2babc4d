package app.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user is kept across restarts: saveUserInfo, then loadUserInfo, through SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void savedUserIsLoadedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userNo = 42;
        user.userNickName = "belle";
        user.userPoint = 1500;
        user.loginType = "google";
        BannerItem banner = new BannerItem();
        banner.bannerUrl = "http://127.0.0.1/banner.png";
        user.bannerList.add(banner);
        user.saveUserInfo(context);

        UserInfo loaded = UserInfo.loadUserInfo(context);
        assertEquals(42, loaded.userNo);
        assertEquals("belle", loaded.userNickName);
        assertEquals(1500, loaded.userPoint);
        assertEquals("google", loaded.loginType);
        assertEquals("http://127.0.0.1/banner.png", loaded.bannerList.get(0).bannerUrl);
    }
}
