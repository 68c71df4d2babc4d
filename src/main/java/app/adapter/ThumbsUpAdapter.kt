/*
 * Shows a list of users as cards, each with a photo, a new-member badge, points, likes, nickname,
 * age and gender label. Tapping a card either loads that user's live info or, when a connected
 * user number is set, shows a notice and sends a fixed chat message. The chat reply updates the
 * stored point balance and, if the chat fragment is open, its messages. The list, view holders and
 * click handlers all read the current row through getItem(bindingAdapterPosition).
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.UserInfo
import app.resources2.ResourceIdsAlt
import app.resources2.StringIds
import app.ui.ChatFragment
import app.ui.binding.AbstractLiveItemBinding
import app.util.AppUtils
import app.util.ApiClient
import com.bumptech.glide.Glide
import kr.belvilor.Application
import kr.belvilor.MainActivity
import org.json.JSONArray
import org.json.JSONException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

/**
 * ListAdapter diffs each submitted list on a background thread with DIFF_CALLBACK and then rebinds
 * only the rows that changed.
 */
class ThumbsUpAdapter : ListAdapter<UserInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private val tag = ThumbsUpAdapter::class.java.simpleName

    // True when sDate lies less than 30 days away from now.
    fun isRecent(sDate: String): Boolean {
        // Starts at 0, so a date that fails to parse counts as recent.
        var diff: Long = 0
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Formatting now and parsing it back drops the milliseconds and reads both dates
            // through the same pattern and default time zone.
            val now = simpleDateFormat.format(System.currentTimeMillis())
            val date1 = simpleDateFormat.parse(now)
            val date2 = simpleDateFormat.parse(sDate)
            // Integer division truncates to whole days, so 29 days and 23 hours gives 29, and the
            // user is still recent.
            diff = (date1.time - date2.time) / (24 * 60 * 60 * 1000)
            diff = abs(diff)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // abs makes future dates count as well; a date 45 days either way gives 45, which is not
        // below 30, so it returns false.
        return diff < 30
    }

    /**
     * The reply sets the user's point balance, saves it, and refreshes the profile header and any
     * shown chat fragment; a failure shows a toast instead.
     */
    private fun sendRequest(application: Application, context: Context, userNo: Int, message:
    String) {
        application.chatClient.sendChat(
            context,
            userNo,
            message,
            "",
            object : ApiClient.ApiCallback {
                override fun onSuccess(result: ApiClient.BaseResult?) {
                    // The callback must deliver a ChatListResult here; any other result type makes
                    // this cast throw.
                    result as ApiClient.ChatListResult
                    // The point balance is saved before the userType check, so it is stored even
                    // when the process is then ended.
                    application.userInfo.userPoint = result.userPoint
                    application.userInfo.saveUserInfo(context)
                    // A userType of 1 sends the task to the back, removes it and kills the
                    // process; the return skips the UI updates below.
                    if (result.userType == 1) {
                        (context as MainActivity).moveTaskToBack(true)
                        (context as MainActivity).finishAndRemoveTask()
                        android.os.Process.killProcess(android.os.Process.myPid())
                        return
                    }
                    // With no main activity attached, the reply still updates the saved points but
                    // nothing on screen.
                    val mainActivity = application.mainActivity
                    if (mainActivity != null) {
                        mainActivity.updateProfileHeader()
                        // Only a ChatFragment that is currently shown receives the returned
                        // chats and has its input cleared.
                        if (application.isFragmentShown(
                                application.mainActivity,
                                application.chattingMsgFragmentTag
                            )
                        ) {
                            val fragment = application.findFragment(
                                application.mainActivity,
                                application.chattingMsgFragmentTag
                            ) as ChatFragment
                            fragment.updateMessages(result.chats)
                            fragment.clearInput()
                        }
                    }
                }

                override fun onError(errorCode: Int, resourceId: String?) {
                    // resourceId is a string resource name that is resolved at runtime into the
                    // toast text; a name that matches no string shows net_result_error.
                    val id = context.resources.getIdentifier(
                        resourceId,
                        "string",
                        context.packageName
                    )
                    AppUtils.showToast(
                        context,
                        context.getString(if (id != 0) id else StringIds.net_result_error)
                    )
                }
            }
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The binding position is read instead of the position argument, so the item matches the
        // holder's current place in the list.
        val user = getItem(
            holder.bindingAdapterPosition
        )
        (holder as ItemViewHolder).bind(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(
            parent.context
        )
        // The layout is inflated unattached because RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<AbstractLiveItemBinding>(
            layoutInflater,
            ResourceIdsAlt.view_main_live_item,
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    /**
     * An inner class, so it can call the adapter's getItem, isRecent and sendRequest.
     */
    inner class ItemViewHolder(private val binding: AbstractLiveItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        fun bind(item: UserInfo) {
            val application = itemView.context.applicationContext as Application

            // The new-member badge shows only when userSdate lies within the 30-day window of
            // isRecent.
            if (!isRecent(
                    getItem(
                        bindingAdapterPosition
                    ).userSdate
                )
            ) {
                binding.newMemberImage.visibility = View.GONE
            } else {
                binding.newMemberImage.visibility = View.VISIBLE
            }
            // Users whose gender equals the pointHiddenGender string get the point text and both
            // of its images hidden. All other users show their points formatted with commas.
            if (getItem(
                    bindingAdapterPosition
                ).userGender == itemView.context.getString(
                    StringIds.pointHiddenGender
                )
            ) {
                binding.pointText.visibility = View.GONE
                binding.secondImage.visibility = View.GONE
                binding.pointImage.visibility = View.GONE
            } else {
                binding.pointText.visibility = View.VISIBLE
                binding.secondImage.visibility = View.VISIBLE
                binding.pointImage.visibility = View.VISIBLE
                binding.pointText.text = AppUtils.formatNumberWithCommas(
                    getItem(
                        bindingAdapterPosition
                    ).userPoint
                )
            }

            // The fallback thumbnail is built from the user number and gender and is used whenever
            // no usable image URL exists.
            val reservedThumb = AppUtils.buildRandomThumbUrl(
                itemView.context,
                getItem(
                    bindingAdapterPosition
                ).userNo,
                getItem(
                    bindingAdapterPosition
                ).userGender,
                "index_thumbs_up_thumnail"
            )

            // userImgs must hold a JSON array. Any parse failure goes to the catch block, which
            // loads only the fallback thumbnail.
            try {
                val imgList = JSONArray(
                    getItem(
                        bindingAdapterPosition
                    ).userImgs
                )
                val thumbImageUrl = AppUtils.findImageUrl(imgList, "middle")
                // Connected users (connectUserNo above -1) get the blur image, while other users
                // get the middle image.
                val imageUrl =
                    if (getItem(
                            bindingAdapterPosition
                        ).connectUserNo > -1
                    ) AppUtils.findImageUrl(
                        imgList,
                        "blur"
                    ) else thumbImageUrl
                // findImageUrl returns "NONE" when the array has no matching image. The fallback
                // is then loaded directly, and it is also Glide's error image.
                val toLoadImageUrl = if (imageUrl == "NONE") reservedThumb else imageUrl
                Glide.with(itemView.context)
                    .load(toLoadImageUrl)
                    .error(reservedThumb)
                    .into(binding.thumbImage)
            } catch (e: JSONException) {
                e.printStackTrace()
                Glide.with(itemView.context)
                    .load(reservedThumb)
                    .into(binding.thumbImage)
            }

            // The click listener is set again on each bind, so a recycled row never keeps the
            // previous user's action.
            if (getItem(
                    bindingAdapterPosition
                ).connectUserNo == -1
            ) {
                binding.connectedIcon.visibility = View.GONE
                binding.connectedImage.visibility = View.GONE
                // Unconnected users open live info on tap.
                binding.root.setOnClickListener { view ->
                    openLiveInfo(
                        this@ThumbsUpAdapter,
                        this,
                        application,
                        view
                    )
                }
            } else {
                // Connected users show the connected markers, and a tap sends a chat request
                // instead.
                binding.connectedIcon.visibility = View.VISIBLE
                binding.connectedImage.visibility = View.VISIBLE
                binding.root.setOnClickListener { view ->
                    confirmAndRequest(
                        this,
                        this@ThumbsUpAdapter,
                        application,
                        view
                    )
                }
            }
            // Clipping to the outline makes the image follow the view's background shape. The
            // color filter then lays a translucent black tint over the opaque pixels.
            binding.thumbImage.clipToOutline = true
            binding.thumbImage.setColorFilter(
                Color.parseColor("#55000000"),
                PorterDuff.Mode.SRC_ATOP
            )
            // Only a gender equal to the genderMale string gets the first label. Any other value,
            // including an empty one, gets the second.
            binding.genderText.text =
                if (getItem(
                        bindingAdapterPosition
                    ).userGender == itemView.context.getString(StringIds.genderMale)
                ) "남" else "여"
            binding.nicknameText.text =
                getItem(
                    bindingAdapterPosition
                ).userNickName
            binding.ageText.text = getItem(
                bindingAdapterPosition
            ).userAge.toString()
            binding.likeCountText.text = AppUtils.formatNumberWithCommas(
                getItem(
                    bindingAdapterPosition
                ).likeCount
            )
        }

        /**
         * The tapped user is looked up again at click time, so the click uses the row's current
         * item.
         */
        private fun openLiveInfo(
            adapter: ThumbsUpAdapter,
            holder: ItemViewHolder,
            application: Application,
            view: View
        ) {
            val user = adapter.getItem(
                holder.bindingAdapterPosition
            )
            // The trailing 0 is passed as given to loadLiveInfo.
            application.chatClient.loadLiveInfo(
                holder.itemView.context,
                user.userNo,
                0
            )
        }

        private fun confirmAndRequest(
            holder: ItemViewHolder,
            adapter: ThumbsUpAdapter,
            application: Application,
            view: View
        ) {
            // The notice toast appears before the request is sent, whatever the request's outcome.
            AppUtils.showToast(
                holder.itemView.context,
                holder.itemView.context.getString(StringIds.requestNotice)
            )
            val user = adapter.getItem(
                holder.bindingAdapterPosition
            )
            // The message text comes from the requestMessage string resource. The empty argument
            // is passed to sendChat as given.
            adapter.sendRequest(
                application,
                holder.itemView.context,
                user.userNo,
                holder.itemView.context.getString(
                    StringIds.requestMessage
                )
            )
        }
    }

    companion object {
        /**
         * A row counts as the same user when userId matches. Equal userIds with unequal contents
         * cause a rebind of that row rather than a move.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<UserInfo> =
            object : DiffUtil.ItemCallback<UserInfo>() {
                override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                    return oldItem.userId == newItem.userId
                }

                override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                    // Contents are compared with ==, which calls UserInfo.equals.
                    return oldItem == newItem
                }
            }
    }
}
