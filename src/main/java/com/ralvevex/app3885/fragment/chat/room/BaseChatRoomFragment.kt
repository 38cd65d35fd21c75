/*
 * Drives the room through two inputs: results the presenter hands back through the
 * ChatRoomContract.View callbacks, and EventBus events (new messages, typing, seen, retry,
 * location taps) that arrive while the fragment is started. Every outgoing message gets a random
 * UUID as its randomId, which links its local preview row, its upload entry, its kept unsent copy
 * and the copy the server returns. An attachment that is not uploaded yet is uploaded first, and
 * the message is built and sent only from onUploadSuccess. conversationData is shared state whose
 * conversation can be set later, so the conversation id is read through getConversationId() at
 * each use. menuController must be set in onAttach and the presenter in onViewCreated before
 * anything else runs.
 */
package com.ralvevex.app3885.fragment.chat.room

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.VideoTrimmerActivity
import com.ralvevex.app3885.activity.maps.MapActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.BasePaginationListFragment
import com.ralvevex.app3885.model.Location
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.about.Coordinates
import com.ralvevex.app3885.model.chat.DateItem
import com.ralvevex.app3885.model.chat.MessageType
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app3885.model.chat.chatmember.fullName
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app3885.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app3885.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.recycler.RecyclerTopScrolledListener
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.util.consolidateMessages
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setInputAdjustResize
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.trimmedText
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.getMessageForPreview
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import com.ralvevex.app3885.util.picker.PickerOpenerHelper
import com.ralvevex.app3885.util.picker.ResourceUriListener
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.view.ChatBottomPicker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * A chat room: the conversation's messages, newest at the bottom and older pages loaded while
 * scrolling up; the input with send; attachments through the bottom picker (photo, video trimmed
 * by VideoTrimmerActivity, file, location picked on MapActivity) and the voice recorder; typing
 * and seen notices; retry of unsent messages; edit and delete of the user's own messages. The
 * room opens on the support conversation (asked from the server), an existing conversation, or a
 * new one with the given recipients, which the first sent message creates.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    companion object {

        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        private const val ARG_CONVERSATION_DATA = "ARG_CONVERSATION_DATA"

        /**
         * Results with any other request code go to pickerOpenerHelper in onActivityResult, so
         * these three codes must not match any code it uses.
         */
        private const val REQUEST_PICK_LOCATION = 3891
        private const val REQUEST_TRIM_VIDEO = 3892
        private const val REQUEST_PICK_FILE = 3893

        /** Another member's typing notice shows this long unless their message comes first. */
        private const val TYPING_SHOWN_MS = 3000L
        /** The user's own typing is told to the server at most this often. */
        private const val TYPING_SEND_INTERVAL_MS = 2000L

        /**
         * onCreate reads this bundle back with a non-null assertion, so the fragment needs these
         * arguments.
         */
        fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle =
                Bundle().apply { putParcelable(ARG_CONVERSATION_DATA, conversationData) }
    }

    /**
     * Taken from the host activity in onAttach, before any view setup or presenter creation reads
     * it.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, so it exists only once a view has been built.
     */
    private lateinit var presenter: ChatRoomContract.Presenter
    /**
     * Its conversation is assigned later, in onConversationWithAdminReceived and
     * onMessageSentSuccess, so code reads the id through getConversationId() instead of keeping it
     * in a field.
     */
    private lateinit var conversationData: ChatConversationData
    private lateinit var adapter: ChatRoomAdapter
    private lateinit var layoutManager: LinearLayoutManager

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val messageEdit: EditText by view(R.id.message_edit)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerView by view(R.id.messages_recycler)
    private val typingTv: TextView by view(R.id.typing_indicator)
    private val editPanel: View by view(R.id.edit_panel)
    private val cancelEditBtn: View by view(R.id.cancel_edit_button)
    private val attachBtn: ImageView by view(R.id.attach_button)
    private val microBtn: ImageView by view(R.id.micro_button)
    private val sendBtn: ImageView by view(R.id.send_button)
    private val bottomPicker: ChatBottomPicker by view(R.id.bottom_picker)

    /**
     * Posts only hideTypingRunnable; onDestroyView clears it so the runnable never touches a view
     * that is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private val hideTypingRunnable = Runnable { typingTv.setVisible(false) }

    /**
     * True between onResume and onPause. onConversationShown checks it, so an id that arrives
     * while the room is paused does not mark the conversation as open.
     */
    private var isShown = false
    /**
     * Set by loadMessages and loadMoreItems and cleared by both result callbacks, so a first-page
     * load and an older-page load never overlap.
     */
    private var isLoadingMessages = false
    /**
     * Taken from the isLast of the latest response; once true, isNeedToLoadMore stops older-page
     * requests.
     */
    private var isLastPage = false
    /**
     * Starts at 0, so the first keystroke always passes the interval check in notifyTyping.
     */
    private var lastTypingSentMs = 0L

    /** The message being edited (the send button saves it), with its row. */
    private var editingMessage: ChatMessage? = null

    /** The attachments being uploaded, each with the randomId of its message. */
    private val uploads = ArrayList<Pair<AttachmentModel, String>>()

    /** The messages being deleted on the server, each with the row it was asked from. */
    private val deletingMessages = ArrayList<Pair<Int, ChatMessage>>()

    /** The attachment of the initial message (e.g. a shared product's photo), sent with the next text. */
    private var pendingInitialAttachment: ServerAttachment? = null

    /**
     * Non-null exactly while recording; the micro button starts or stops a recording depending on
     * it.
     */
    private var recorder: MediaRecorder? = null
    private var voiceFile: File? = null
    /**
     * Set only while a voice permission request is pending, so onRequestPermissionsResult can
     * route that result here instead of to the picker.
     */
    private var voicePermissionHelper: PermissionHelper? = null

    /**
     * Picked images go straight to sendAttachment. Picked videos go to the trimmer first, and the
     * trimmed result comes back under REQUEST_TRIM_VIDEO.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(ResourceUriListener { sendAttachment(it, ServerAttachmentType.IMAGE) })
            .addVideoPicker(ResourceUriListener { VideoTrimmerActivity.startForResult(this, REQUEST_TRIM_VIDEO, it) })

    abstract fun setToolbarTitle(title: String)

    abstract fun initToolbar()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the arguments were not built with
        // getChatConversationArgBundle.
        conversationData = requireArguments().getParcelable(ARG_CONVERSATION_DATA)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the loads below, because they call it right away.
        presenter = ChatRoomPresenter(this, menuController)
        initToolbar()
        setToolbarTitle(conversationData.title ?: getString(R.string.CHAT))
        requireActivity().setInputAdjustResize()
        initRecycler()
        initInput()
        savedInstanceState?.let { pickerOpenerHelper.restoreState(it) }

        // With an id, the first page loads now. An admin chat without an id asks the server first,
        // and loading follows in onConversationWithAdminReceived. A new conversation with
        // recipients loads nothing and stays empty until the first message is sent.
        val conversationId = conversationData.getConversationId()
        when {
            conversationId != null -> loadMessages()
            conversationData.isAdminChat -> {
                refreshLayout.isRefreshing = true
                presenter.requestConversationWithAdmin()
            }
        }
        // The initial attachment is held apart from the text and goes with whatever text the user
        // sends first, even if they change it.
        conversationData.initialMessage?.let {
            messageEdit.setText(it.message)
            pendingInitialAttachment = it.attachment
        }
    }

    private fun initRecycler() {
        adapter = ChatRoomAdapter(menuController, this)
        // reverseLayout is true, so position 0 is the newest message at the bottom; every
        // scrollToPosition(0) below therefore shows the latest message.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        // The list is laid out from the bottom, so its end, the oldest messages, is at the top.
        recycler.addOnScrollListener(RecyclerTopScrolledListener(layoutManager, this))
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initInput() {
        val template = menuController.mainTemplate
        attachBtn.setImageResource(template.getChatRoomAttachmentIcon())
        microBtn.setImageResource(template.getChatRoomMicroIcon())
        // A template background of 0 means none is set, so the layout's own background stays.
        template.getChatRoomMessageEditTextBackground().takeIf { it != 0 }?.let { messageEdit.setBackgroundResource(it) }
        sendBtn.drawable?.colorizeDrawable(menuController.brandColor)
        bottomPicker.setOnPickerItemsClickListener(this)
        bottomPicker.setVisible(false)

        // Toggles the picker; send() always hides it again.
        attachBtn.setOnClickListener { bottomPicker.setVisible(bottomPicker.visibility != View.VISIBLE) }
        microBtn.setOnClickListener { if (recorder == null) startVoiceRecording() else stopVoiceRecording(true) }
        sendBtn.setOnClickListener { onSendClicked() }
        // Leaving edit mode also clears the text that was loaded for editing.
        cancelEditBtn.setOnClickListener { finishEditing() }
        messageEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Empty text is skipped, so clearing the field after a send does not report
                // typing.
                if (s.isNotEmpty()) notifyTyping()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // Registered from onStart to onStop, so the @Subscribe methods run only while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        isShown = true
        onConversationShown()
    }

    override fun onPause() {
        super.onPause()
        isShown = false
        // The reverse of unregisterChat in onConversationShown; the id may still be null for a
        // conversation that was never created.
        presenter.registerChat(conversationData.getConversationId())
        // Passing false discards any recording still running; it is not sent.
        stopVoiceRecording(false)
        adapter.stopPlaying()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        activity?.hideKeyboard()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pickerOpenerHelper.saveState(outState)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    /**
     * While the room is in front its conversation gets no notifications, and its messages count as
     * read.
     */
    private fun onConversationShown() {
        // Called from onResume, when the admin conversation arrives, when a first message creates
        // the conversation, and on every incoming message. The two guards make it do nothing while
        // the id is unknown or the room is paused.
        val conversationId = conversationData.getConversationId() ?: return
        if (!isShown) return
        presenter.unregisterChat(conversationId)
        EventBus.getDefault().post(ChatOpenedEvent(conversationId))
    }

    // Messages

    private fun loadMessages() {
        // The null cursor with isPagination false asks for the newest page; the answer arrives in
        // onMessagesReceived.
        isLoadingMessages = true
        refreshLayout.isRefreshing = true
        presenter.getConversationMessages(conversationData.getConversationId(), null, false)
    }

    override fun onRefresh() {
        // With no conversation, or with a load already running, a pull only stops the spinner.
        if (conversationData.getConversationId() == null || isLoadingMessages) {
            refreshLayout.isRefreshing = false
            return
        }
        loadMessages()
    }

    /**
     * Older pages need a conversation, no load in progress, a page known not to be the last, and
     * at least one server message on the list to act as the cursor.
     */
    override fun isNeedToLoadMore(): Boolean = conversationData.getConversationId() != null
            && !isLoadingMessages && !isLastPage && oldestMessageId() != null

    override fun loadMoreItems() {
        isLoadingMessages = true
        presenter.getConversationMessages(conversationData.getConversationId(), oldestMessageId(), true)
    }

    /** The id of the oldest message from the server on the list, the cursor of the next older page. */
    private fun oldestMessageId(): Int? =
            adapter.listItems.lastOrNull { it is ChatMessage && it.id != 0 }?.let { (it as ChatMessage).id }

    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        isLoadingMessages = false
        // Updated from older pages and first pages alike.
        isLastPage = paginationResponse.isLast
        refreshLayout.isRefreshing = false
        hideLoading()
        val items = consolidateMessages(paginationResponse.data)
        if (isPagination) {
            // A day that goes on in the older page gets its date header after that page's messages.
            adapter.updateDates(items.filterIsInstance<DateItem>())
            adapter.addAll(items, true)
        } else {
            adapter.addAll(items, false)
            // Only after the first page are the kept unsent messages of this conversation
            // requested; they come back through addNotSentMessages.
            presenter.tryGetNotSentMessages(conversationData.getConversationId())
            recycler.scrollToPosition(0)
            // Messages on the list count as seen once the first page is shown.
            presenter.sendSeenRequest(adapter.listItems, conversationData)
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        isLoadingMessages = false
        refreshLayout.isRefreshing = false
        hideLoading()
        showError(errorId, errorMsg)
    }

    override fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        // Rows are matched by randomId, so an unsent message whose preview is already on the list
        // is not added a second time. For example, shown {a, b} and kept {b, c} add only c.
        val shown = adapter.listItems.filterIsInstance<ChatMessage>().map { it.randomId }.toSet()
        val missing = chatMessages.filter { it.randomId !in shown }
        if (missing.isNotEmpty()) {
            adapter.addNotSentMessages(missing)
        }
    }

    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        refreshLayout.isRefreshing = false
        // Assigned even when null. Without an id nothing loads, and only the spinner stops.
        conversationData.conversation = conversation
        if (conversation?.id != null) {
            // Runs before loading, so the conversation is marked open as soon as its id is known.
            onConversationShown()
            loadMessages()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        showError(errorId, errorMsg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val message = event.chatMessage
        val conversationId = conversationData.getConversationId()
        // Messages for other conversations are ignored, and so is every message while this room
        // has no id yet.
        if (conversationId == null || message.conversationId != conversationId) return
        // The same message can also reach onMessageSentSuccess; both places add through
        // addMessageIfNotExist.
        adapter.addMessageIfNotExist(message, conversationId)
        recycler.scrollToPosition(0)
        onConversationShown()
        presenter.sendSeenRequest(adapter.listItems, conversationData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTyping(event: ChatIsTypingEvent) {
        val model = event.isTypingModel
        // Ignores other conversations and the user's own typing notice when it comes back.
        if (model.conversationId == null || model.conversationId != conversationData.getConversationId()
                || model.member?.id == menuController.loggedUserId) return
        // A missing or blank name falls back to the configured placeholder.
        val name = model.member?.fullName?.takeIf { it.isNotBlank() } ?: Configuration.EMPTY_USERNAME_PLACEHOLDER
        typingTv.text = getString(R.string.IS_TYPING, name)
        typingTv.setVisible(true)
        // Each notice restarts the timer; notices at 0 s and 2 s keep the label until 5 s.
        handler.removeCallbacks(hideTypingRunnable)
        handler.postDelayed(hideTypingRunnable, TYPING_SHOWN_MS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeen(event: ChatMessageSeenEvent) {
        adapter.markSeenMessages(event.seenModel, conversationData.getConversationId())
        adapter.notifyDataSetChanged()
    }

    /** A message shown as not sent yet is kept, so it can be retried after the room is left. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRetryMessage(event: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(event.getRetryMessage())
    }

    /** A tap on a location message shows it on the map. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationClicked(coordinates: Coordinates) {
        // Prefers the full Location of a message on the list. If none has these coordinates, the
        // map gets a Location with only the coordinates and null as its first value.
        val location = adapter.listItems.asSequence().filterIsInstance<ChatMessage>()
                .mapNotNull { it.location }.firstOrNull { it.coordinates == coordinates }
        MapActivity.showLocation(requireContext(), location ?: Location(null, coordinates))
    }

    /**
     * Hides the notice at once and cancels the pending hide.
     */
    override fun updateIsTyping() {
        handler.removeCallbacks(hideTypingRunnable)
        typingTv.setVisible(false)
    }

    private fun notifyTyping() {
        val conversationId = conversationData.getConversationId() ?: return
        val now = System.currentTimeMillis()
        // Throttles notices to one per interval; keystrokes at 0, 500 and 2100 ms send notices at
        // 0 and 2100 ms.
        if (now - lastTypingSentMs >= TYPING_SEND_INTERVAL_MS) {
            lastTypingSentMs = now
            presenter.sendIsTyping(conversationId)
        }
    }

    // Sending

    private fun onSendClicked() {
        // Whitespace-only text is refused, both for new messages and for edits.
        val text = messageEdit.trimmedText()
        if (text.isEmpty()) {
            showToast(requireContext(), R.string.EMPTY_MESSAGE, ToastType.ERROR)
            return
        }
        val edited = editingMessage
        // In edit mode, an edited copy goes to the server and the field clears. The row changes
        // only in onMessageEditSuccess, where it is found by id.
        if (edited != null) {
            presenter.requestEditMessage(edited.copy(body = text))
            finishEditing()
            return
        }
        messageEdit.setText("")
        // The initial attachment is used once: it is cleared before the send, so later messages do
        // not repeat it.
        val attachments = pendingInitialAttachment?.let { listOf(it) }
        pendingInitialAttachment = null
        send(newMessage(MessageType.SIMPLE).apply {
            body = text
            this.attachments = attachments
        }, null, null)
    }

    private fun newMessage(type: MessageType): ChatCreateMessage {
        val conversationId = conversationData.getConversationId()
        // Recipients go along only while there is no conversation id; once the conversation
        // exists, the id alone addresses it.
        return ChatCreateMessage(conversationId = conversationId,
                randomId = UUID.randomUUID().toString(),
                members = if (conversationId == null) conversationData.recipients else null,
                type = type)
    }

    /**
     * Shows the message at once as not sent (kept for retry) and sends it; the server's copy
     * replaces it. A message that starts a conversation has no room to show it in until the server
     * answers.
     */
    private fun send(message: ChatCreateMessage, attachmentModel: AttachmentModel?, location: Location?) {
        bottomPicker.setVisible(false)
        val conversationId = message.conversationId
        // A preview row appears only when there is a conversation to show it in; it uses 0 as the
        // owner id if no user is logged in.
        if (conversationId != null) {
            val preview = getMessageForPreview(message, attachmentModel, message.type, location, menuController.loggedUserId ?: 0)
            if (attachmentModel != null) {
                // The row is marked as uploading before it is added, so it first appears in that
                // state.
                adapter.addUploadingMessageId(message.randomId)
            }
            adapter.addMessageIfNotExist(preview, conversationId)
            recycler.scrollToPosition(0)
        }
        // An attachment not yet on the server is uploaded first, and onUploadSuccess sends the
        // message. A location, an already uploaded attachment or plain text is sent right away.
        if (attachmentModel != null && attachmentModel.uploadedFile == null) {
            upload(attachmentModel, message.randomId)
        } else {
            presenter.requestSendMessage(message)
        }
    }

    private fun upload(attachmentModel: AttachmentModel, randomId: String) {
        attachmentModel.isUploading = true
        // Entries are kept in start order: onUploadSuccess finds its entry by identity, while
        // onUploadError takes the oldest entry.
        uploads.add(attachmentModel to randomId)
        presenter.upload(attachmentModel)
    }

    private fun sendAttachment(uri: Uri, type: ServerAttachmentType) {
        // If copying fails, a generic error shows and nothing is sent.
        val localUri = toLocalFile(uri) ?: run {
            showError(null, null)
            return
        }
        send(newMessage(MessageType.SIMPLE), AttachmentModel(localUri, type), null)
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        // A model not in uploads, for example one already handled, is ignored.
        val randomId = takeUpload(attachmentModel) ?: return
        attachmentModel.isUploading = false
        attachmentModel.uploadedFile = uploadedFile
        adapter.removeUploadingMessageId(randomId)
        // The message is rebuilt from its randomId and carries only the uploaded attachment. The
        // conversation id comes from the preview row, or from the current data when there is no
        // row.
        val message = findMessage(randomId)
        presenter.requestSendMessage(ChatCreateMessage(conversationId = message?.conversationId ?: conversationData.getConversationId(),
                randomId = randomId,
                members = if (conversationData.getConversationId() == null) conversationData.recipients else null,
                attachments = listOf(uploadedFile.toServerAttachment(attachmentModel.type))))
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        // Uploads run one per message; the failed one is the oldest still waiting.
        uploads.firstOrNull()?.let { (attachmentModel, randomId) ->
            uploads.removeAt(0)
            attachmentModel.isUploading = false
            adapter.removeUploadingMessageId(randomId)
        }
        showError(errorId, errorMsg)
    }

    override fun onMessageSentSuccess(message: ChatMessage) {
        // The first message of a new conversation: the room builds the conversation from the
        // server's copy, with no unread count and with the recipients plus the sender as members,
        // and then marks it open.
        if (conversationData.getConversationId() == null && message.conversationId != null) {
            conversationData.conversation = fromMessage(message).apply {
                amountOfNewMessages = 0
                members = conversationData.recipients + message.owner
            }
            onConversationShown()
        }
        // The kept unsent copy is dropped now that the server has the message.
        presenter.removeNotSentMessageIfNeed(message)
        // The server copy has the same randomId as the preview added by send.
        adapter.addMessageIfNotExist(message, conversationData.getConversationId())
        recycler.scrollToPosition(0)
    }

    override fun onMessageSentError() {
        adapter.notifyDataSetChanged()
        showError(null, null)
    }

    override fun onRetryClicked(message: ChatMessage) {
        // A message without a randomId gets one and keeps it, so later retries reuse the same id.
        val randomId = message.randomId ?: UUID.randomUUID().toString().also { message.randomId = it }
        val attachmentModel = message.attachmentModel
        // An attachment that is not uploaded yet is uploaded again, unless an upload for this
        // randomId is still running; onUploadSuccess then sends the message.
        if (attachmentModel != null && attachmentModel.uploadedFile == null) {
            if (uploads.none { it.second == randomId }) {
                adapter.addUploadingMessageId(randomId)
                upload(attachmentModel, randomId)
            }
            return
        }
        // Prefers attachments already on the message, and otherwise uses the file already uploaded
        // for its attachment model.
        val attachments = message.attachments?.takeIf { it.isNotEmpty() }
                ?: attachmentModel?.uploadedFile?.let { listOf(it.toServerAttachment(attachmentModel.type)) }
        presenter.requestSendMessage(ChatCreateMessage(conversationId = message.conversationId,
                randomId = randomId,
                body = message.body,
                members = if (message.conversationId == null) conversationData.recipients else null,
                type = message.messageType ?: MessageType.SIMPLE,
                location = message.location,
                attachments = attachments))
    }

    private fun takeUpload(attachmentModel: AttachmentModel): String? {
        // Matched by identity, so two models with equal contents stay separate entries; the entry
        // is removed as it is taken.
        val index = uploads.indexOfFirst { it.first === attachmentModel }
        if (index < 0) return null
        return uploads.removeAt(index).second
    }

    private fun findMessage(randomId: String): ChatMessage? =
            adapter.listItems.firstOrNull { it is ChatMessage && it.randomId == randomId } as ChatMessage?

    private fun UploadedFileModel.toServerAttachment(type: ServerAttachmentType) =
            ServerAttachment(fileName, thumbnail, displayName, type, null)

    // Edit, delete, selection

    override fun selectMessage(adapterPosition: Int) {
        adapter.selectItem(adapterPosition)
    }

    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        // Id 0 means the server never got the message, so there is nothing to edit.
        if (message.id == 0) return
        editingMessage = message
        editPanel.setVisible(true)
        messageEdit.setText(message.body)
        messageEdit.setSelection(messageEdit.text.length)
        // Clears any row selection once editing starts.
        adapter.selectItem(ChatRoomAdapter.NO_SELECTED_POSITION)
    }

    private fun finishEditing() {
        editingMessage = null
        editPanel.setVisible(false)
        messageEdit.setText("")
    }

    override fun onMessageEditSuccess(message: ChatMessage) {
        val position = adapter.listItems.indexOfFirst { it is ChatMessage && it.id == message.id }
        if (position >= 0) {
            adapter.editMessage(message, position)
        }
    }

    /** A message the server never got is only dropped here and from the kept unsent messages. */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // NO_POSITION means the row is already gone from the list.
        if (adapterPosition == RecyclerView.NO_POSITION) return
        // A local-only message is removed at once. A server message is tracked until the server
        // answers.
        if (message.id == 0) {
            presenter.removeNotSentMessageIfNeed(message)
            adapter.removeMessage(adapterPosition)
        } else {
            deletingMessages.add(adapterPosition to message)
            presenter.removeMessage(message, adapterPosition)
        }
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        // The server answer names only the position, so the request is looked up by position, and
        // the most recent request wins if two share one. The row is then found again by id,
        // because new rows may have moved it: a delete asked at 3 finds the row at 4 after one new
        // message.
        val index = deletingMessages.indexOfLast { it.first == adapterPosition }
        if (index < 0) return
        val message = deletingMessages.removeAt(index).second
        val position = adapter.listItems.indexOfFirst { it is ChatMessage && it.id == message.id }
        if (position in 0 until adapter.itemCount) {
            adapter.removeMessage(position)
        }
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showError(errorId, errorMsg)
    }

    // Picker

    override fun onPickImageClicked() {
        pickerOpenerHelper.openGalleryPhotoPicker(this)
    }

    override fun onPickVideoClicked() {
        pickerOpenerHelper.openGalleryVideoPicker(this)
    }

    override fun onPickFileClicked() {
        // Any MIME type is accepted, but only openable content, since the file is read through
        // openInputStream later.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK_FILE)
    }

    override fun onPickLocationClicked() {
        MapActivity.pickLocation(this, REQUEST_PICK_LOCATION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PICK_LOCATION -> if (resultCode == Activity.RESULT_OK) {
                // A result without a location sends nothing.
                MapActivity.getLocation(data)?.let {
                    val message = newMessage(MessageType.LOCATION).apply { location = it }
                    send(message, null, it)
                }
            }
            REQUEST_TRIM_VIDEO -> if (resultCode == Activity.RESULT_OK) {
                data?.data?.let { sendAttachment(it, ServerAttachmentType.VIDEO) }
            }
            REQUEST_PICK_FILE -> if (resultCode == Activity.RESULT_OK) {
                data?.data?.let { sendAttachment(it, ServerAttachmentType.FILE) }
            }
            else -> pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val voiceHelper = voicePermissionHelper
        // The helper is cleared before it is called, so the next result goes to the picker. The
        // granted listener clears it too.
        if (voiceHelper != null) {
            voicePermissionHelper = null
            voiceHelper.onRequestPermissionsResult(requestCode, grantResults)
        } else {
            pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    /**
     * Uploads read a file path, so a picked content URI is copied into the cache folder under its
     * display name first.
     */
    private fun toLocalFile(uri: Uri): Uri? {
        // A URI with no scheme or a file scheme is used as it is; only content URIs are copied.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri
        val context = context ?: return null
        return try {
            // With no usable display name, a time-stamped name is used.
            val name = displayName(context, uri) ?: "attachment_${System.currentTimeMillis()}"
            val dir = File(context.cacheDir, "chat").apply { mkdirs() }
            // A second pick with the same display name overwrites the earlier copy in the chat
            // folder.
            val file = File(dir, name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            Uri.fromFile(file)
        } catch (e: IOException) {
            Timber.e(e, "toLocalFile")
            null
        } catch (e: SecurityException) {
            Timber.e(e, "toLocalFile")
            null
        }
    }

    private fun displayName(context: Context, uri: Uri): String? =
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // Only the first row is read, and only the part after the last '/' is kept, so the
                // copy stays inside the chat folder; a blank name gives null.
                if (it.moveToFirst()) it.getString(0)?.substringAfterLast('/')?.takeIf { name -> name.isNotBlank() } else null
            }

    // Voice

    private fun startVoiceRecording() {
        // Both permissions are needed. When they are granted, recording starts; when they are
        // denied, a toast explains why.
        val helper = PermissionHelper(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                OnPermissionGrantedListener { voicePermissionHelper = null; recordVoice() },
                PermissionHelper.createToastOnDeniedListener(requireContext(), R.string.PERMISSION_TO_RECORD_VOICE))
        voicePermissionHelper = helper
        helper.attemptRequestPermissions(this)
    }

    private fun recordVoice() {
        val dir = File(Configuration.PROJECT_VOICE_DIR).apply { mkdirs() }
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start. On
        // a failure the recorder is released and recorder stays null, so the next tap tries again.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: IOException) {
            mediaRecorder.release()
            showError(null, e.message)
            return
        } catch (e: RuntimeException) {
            mediaRecorder.release()
            showError(null, e.message)
            return
        }
        // State is set only after a successful start; the tinted micro icon marks the recording.
        recorder = mediaRecorder
        voiceFile = file
        microBtn.drawable?.colorizeDrawable(menuController.brandColor)
    }

    /** Ends the recording; with send, a recording that holds sound goes as a voice message. */
    private fun stopVoiceRecording(send: Boolean) {
        // Does nothing when no recording runs, for example in onPause.
        val mediaRecorder = recorder ?: return
        val file = voiceFile
        // State is cleared before stop, so the room counts as not recording even if stop fails.
        recorder = null
        voiceFile = null
        microBtn.setImageResource(menuController.mainTemplate.getChatRoomMicroIcon())
        var recorded = true
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // Stopped before any sound was recorded.
            recorded = false
        } finally {
            mediaRecorder.release()
        }
        if (file == null) return
        // The file is sent only when asked for, when stop succeeded and when the file has data;
        // otherwise it is deleted.
        if (send && recorded && file.length() > 0) {
            send(newMessage(MessageType.SIMPLE), AttachmentModel(Uri.fromFile(file), ServerAttachmentType.AUDIO), null)
        } else {
            file.delete()
        }
    }

    private fun showError(errorId: Int?, errorMsg: String?) {
        // Without a context, after detach, no toast shows.
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }
}
