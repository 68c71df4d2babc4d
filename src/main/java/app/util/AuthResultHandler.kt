/*
 * Handles the reply to a login request made through ApiClient. When the status is zero, it copies
 * the returned profile onto the app-wide user info object and saves it. It then subscribes to
 * gender-based Firebase Messaging topics and leaves whichever entry screen hosts the context for
 * MainActivity. Any other status shows a refusal message, signs the Google client out and sends a
 * splash host to login. On an error, the server_error_10005 key leads to the login or join screen
 * and any other key is shown as a toast. The context must be the hosting activity, because it is
 * cast to specific activity classes.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import android.widget.Toast

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import app.resources2.StringIds

import kr.belvilor.JoinActivity
import kr.belvilor.LoginActivity
import kr.belvilor.MainActivity
import kr.belvilor.SplashActivity

import java.util.Locale

/**
 * 로그인 결과 처리
 */
class AuthResultHandler(
    private val context: Context,
    private val networkManager: ApiClient,
    private val loginType: String,
    private val authToken: String,
    private val authEmail: String
) : ApiClient.ApiCallback {

    /**
     * The callback delivers the common base type, and this handler reads it as the user-info
     * variant, including the status and statusTime fields.
     */
    override fun onSuccess(baseResult: ApiClient.BaseResult?) {
        val result = baseResult as ApiClient.UserInfoResult?
        val activityClass = context.javaClass
        
        // Status 0 is an accepted login. Any other value takes the refusal branch, which reads
        // statusTime.
        if (result!!.status == 0) {
            val userInfo = result.user
            // Fields are written onto the existing app-wide object, so any field not listed below
            // keeps its previous value.
            val partnerInfo = networkManager.app.userInfo
            
            partnerInfo.userId = userInfo.userId
            partnerInfo.userNo = userInfo.userNo
            partnerInfo.userNickName = userInfo.userNickName
            partnerInfo.userImgs = userInfo.userImgs
            partnerInfo.userGender = userInfo.userGender
            partnerInfo.userAge = userInfo.userAge
            partnerInfo.userAlarmBive = userInfo.userAlarmBive
            partnerInfo.languageFlag = userInfo.languageFlag
            partnerInfo.cashPerSecond = userInfo.cashPerSecond
            partnerInfo.pointPerSecond = userInfo.pointPerSecond
            partnerInfo.voiceCashPerSecond = userInfo.voiceCashPerSecond
            partnerInfo.voicePointPerSecond = userInfo.voicePointPerSecond
            partnerInfo.bannerList = userInfo.bannerList
            partnerInfo.userHeart = userInfo.userHeart
            partnerInfo.userCash = userInfo.userCash
            partnerInfo.minPayback = userInfo.minPayback
            partnerInfo.userPoint = userInfo.userPoint
            partnerInfo.userPartTime = userInfo.userPartTime
            partnerInfo.agentId = userInfo.agentId
            // loginType comes from the constructor, not from the server reply.
            partnerInfo.loginType = loginType
            
            // The profile is saved before any topic subscription or screen change below.
            partnerInfo.saveUserInfo(context)
            networkManager.app.userInfo = partnerInfo
            
            // 성별에 따른 FCM 토픽
            val topic = if (context.getString(StringIds.genderMale) == userInfo.userGender) {
                // If userGender equals the male string, the topic is topicPrefix plus "_male".
                // Every other value, including an empty or null gender, gets the "_female" topic.
                context.getString(StringIds.topicPrefix) + "_male"
            } else {
                context.getString(StringIds.topicPrefix) + "_female"
            }
            // Subscription completes asynchronously, and navigation below does not wait for it.
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { onUserTopicSubscribed(it) }
            
            // The agent topic is added only when the gender matches the agent gender string and
            // agentId is not empty. TextUtils.isEmpty counts null as empty too.
            if (userInfo.userGender == context.getString(StringIds.agentGender) && !TextUtils.isEmpty(partnerInfo.agentId)) {
                FirebaseMessaging.getInstance().subscribeToTopic(context.getString(StringIds.topicPrefix) + "_agent").addOnCompleteListener { onAgentTopicSubscribed(it) }
            }
            
            // Nothing is started when the host is already MainActivity.
            if (activityClass != MainActivity::class.java) {
                val intent = Intent(context, MainActivity::class.java)
                // Only the splash and login paths send these extras. The join path builds its own
                // intent.
                intent.putExtra("userNo", partnerInfo.userNo)
                intent.putExtra("loginType", loginType)
                intent.putExtra("isLogin", true)
                
                // Hosts are matched by exact runtime class, and every host other than splash and
                // join is treated as LoginActivity.
                when (activityClass) {
                    SplashActivity::class.java -> {
                        Log.e(networkManager.tag, "SplashActivity")
                        (context as SplashActivity).startActivity(intent)
                        (context as SplashActivity).finish()
                    }
                    JoinActivity::class.java -> {
                        Log.e(networkManager.tag, "JoinActivity")
                        // newGirlJoin is read from the app-wide user info updated above. It is the
                        // only extra the join path passes.
                        val newGirlJoin = networkManager.app.userInfo.userGender ==
                                context.getString(StringIds.newGirlGender)
                        val joinIntent = Intent(context, MainActivity::class.java)
                        joinIntent.putExtra("newGirlJoin", newGirlJoin)
                        (context as JoinActivity).startActivity(joinIntent)
                        (context as JoinActivity).finish()
                    }
                    else -> {
                        Log.e(networkManager.tag, "else")
                        (context as LoginActivity).startActivity(intent)
                        (context as LoginActivity).finish()
                    }
                }
            }
        } else {
            // statusTime is in seconds and DateUtils takes milliseconds. For example, 1,000
            // becomes 1,000,000.
            val time = result.statusTime!!.toLong() * 1000L
            val formattedDate = DateUtils.formatDateTime(
                context, time,
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
            )
            // Status -1 shows a refusal with no end time. Any other nonzero status puts the
            // formatted time into the "until" format.
            val msg = if (result.status == -1) {
                context.getString(StringIds.loginRefusedMessage)
            } else {
                String.format(context.getString(StringIds.loginRefusedUntilFormat), formattedDate)
            }
            AppUtils.showToast(context, msg)
            
            // A Google client with default options plus email is built only to call signOut. Its
            // asynchronous result is not awaited.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            val client = GoogleSignIn.getClient(context, gso)
            client.signOut()
            
            // Only a splash host moves on to login. Any other host stays where it is, with the
            // toast shown.
            if (activityClass == SplashActivity::class.java) {
                val intent = Intent(context, LoginActivity::class.java)
                context.startActivity(intent)
                (context as SplashActivity).finish()
            }
        }
    }

    /**
     * getIdentifier returns 0 when errorKey names no string resource, and that selects the generic
     * net_result_error text below.
     */
    override fun onError(errorCode: Int, errorKey: String?) {
        val resId = context.resources.getIdentifier(errorKey, "string", context.packageName)
        // Only the language code is compared, so any Korean locale sets isKorean regardless of
        // region.
        val lang = Locale.getDefault().language.lowercase()
        val isKorean = lang == "ko"

        // The key is matched as a substring, so keys with text around server_error_10005 also
        // match.
        if (errorKey!!.contains("server_error_10005")) {
            if (context.javaClass == SplashActivity::class.java) {
                val intent = Intent(context, LoginActivity::class.java)
                context.startActivity(intent)
                (context as Activity).finish()
            } else {
                // The join screen receives the token, email and login type given to this handler,
                // plus the isKorean flag.
                val intent = Intent(context, JoinActivity::class.java).apply {
                    putExtra("isKorean", isKorean)
                    putExtra("authToken", authToken)
                    putExtra("authEmail", authEmail)
                    putExtra("loginType", loginType)
                }
                context.startActivity(intent)
                (context as Activity).finish()
            }
        } else {
            Toast.makeText(context, context.getString(if (resId != 0) resId else StringIds.net_result_error), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private fun onUserTopicSubscribed(task: Task<*>) {
        }

        private fun onAgentTopicSubscribed(task: Task<*>) {
        }
    }
}
