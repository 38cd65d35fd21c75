package com.ralvevex.app3885.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ralvevex.app3885.Configuration;
import com.ralvevex.app3885.MainApplication;
import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.notification.NotificationHandler;
import com.ralvevex.app3885.model.chat.ChatIsTypingModel;
import com.ralvevex.app3885.model.chat.ChatSeenModel;
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app3885.model.eventbus.chat.ChatIsTypingEvent;
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app3885.model.eventbus.chat.ChatMessageSeenEvent;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Started, not bound, service holding at most one SignalR hub connection; callers go through
 * tryConnect and disconnect.
 */
public class ChatService extends Service {
	
	private static final String ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT";
	private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";

	private static final String METHOD_ADD_MESSAGE = "addMessage";
	private static final String METHOD_IS_TYPING = "IsTyping";
	private static final String METHOD_SEEN = "Seen";

	private static final String SERVER_HUB_CHAT = "ChatHub";

	@Inject
	AccountManager mAccountManager;
	@Inject
	NotificationHandler mNotificationHandler;

	private HubConnection mHubConnection;
	private HubProxy mHubProxy;

	/**
	 * Ids of chat messages already handled. The set lives as long as the service and spans
	 * reconnects, so a message resent over a new connection is still dropped.
	 */
	private Set<Integer> mReceivedMessagesPool = new HashSet<>();

	public static void tryConnect(Context context) {
		Intent intent = new Intent(context, ChatService.class);
		intent.setAction(ACTION_TRY_CONNECT);
		context.startService(intent);
	}

	public static void disconnect(Context context) {
		Intent intent = new Intent(context, ChatService.class);
		intent.setAction(ACTION_DISCONNECT);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		// Injection runs here, before any onStartCommand, so mAccountManager is set by the time
		// startSignalR reads the token.
		super.onCreate();
		((MainApplication) getApplication()).getInjector().inject(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Timber.d("onStartCommand, intent " + intent);
		// A sticky restart delivers a null intent; no connection is made until tryConnect is
		// called again.
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		switch (intent.getAction()) {
			case ACTION_TRY_CONNECT:
				Timber.d("onStartCommand, " + ACTION_TRY_CONNECT);
				// A connection in any state but Connected is dropped and rebuilt; a live one is
				// kept, so repeated tryConnect calls do nothing more.
				if (mHubConnection != null && mHubConnection.getState() != ConnectionState.Connected) {
					mHubConnection.disconnect();
					mHubConnection = null;
				}
				if (mHubConnection == null) {
					startSignalR();
				}
				break;
			case ACTION_DISCONNECT:
				Timber.d("onStartCommand, " + ACTION_DISCONNECT);
				if (mHubConnection != null) {
					mHubConnection.disconnect();
					mHubConnection = null;
				}
				// Ends the service, so the next tryConnect creates a new instance with an empty
				// message-id set.
				stopSelf();
				break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startSignalR() {
		// Loaded first so the client uses the Android HTTP components.
		Platform.loadPlatformComponent(new AndroidPlatformComponent());
		try {
			System.out.println(Configuration.SERVER_CHAT_URL);
			// The access token is read once here, so a token changed later is only sent by the
			// next new connection.
			mHubConnection = new HubConnection(Configuration.SERVER_CHAT_URL,
					"bearer_token=" + mAccountManager.restoreAccessToken(), true, new SignalRLogger());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHubConnection.setCredentials(new Credentials() {
			@Override
			public void prepareRequest(Request request) {

			}
		});

		mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
		// AutomaticTransport picks the transport itself, falling back when one is unavailable.
		ClientTransport clientTransport = new AutomaticTransport(mHubConnection.getLogger());

		// Hub method handlers are registered when the connection is first established
		mHubConnection.stateChanged(new StateChangedCallback() {
			@Override
			public void stateChanged(ConnectionState oldState, ConnectionState newState) {
				Timber.d("State changed: " + newState.name());
	            if (newState == ConnectionState.Connected && oldState == ConnectionState.Connecting) {
					SubscriptionHandler1<ChatMessage> chatMessageHandler
							= new ChatMessageHandler(mNotificationHandler, mReceivedMessagesPool);
					mHubProxy.on(METHOD_ADD_MESSAGE, chatMessageHandler, ChatMessage.class);
					SubscriptionHandler1<ChatIsTypingModel> chatIsTypingHandler = new ChatIsTypingHandler();
					mHubProxy.on(METHOD_IS_TYPING, chatIsTypingHandler, ChatIsTypingModel.class);
					SubscriptionHandler1<ChatSeenModel> chatMessageSeenHandler = new ChatMessageSeenHandler();
					mHubProxy.on(METHOD_SEEN, chatMessageSeenHandler, ChatSeenModel.class);
				}
			}
		});
		// Started last, after the state callback is registered, so the first Connected transition
		// is not missed.
		mHubConnection.start(clientTransport);
	}

	/**
	 * Binding is not supported; the service is driven only by start intents.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Static so it holds no reference to the service; it shares the service's id set rather than a
	 * copy.
	 */
	private static class ChatMessageHandler implements SubscriptionHandler1<ChatMessage> {
		
		private final NotificationHandler mNotificationHandler;
		private final Set<Integer> mReceivedMessagesPool;

		ChatMessageHandler(NotificationHandler notificationHandler, Set<Integer> receivedMessagesPool) {
			mNotificationHandler = notificationHandler;
			mReceivedMessagesPool = receivedMessagesPool;
		}
		
		@Override
		public void run(ChatMessage message) {
			Timber.d("Receiving: " + message);
			// Skip messages that were already delivered
			if (!mReceivedMessagesPool.contains(message.getId())) {
				mReceivedMessagesPool.add(message.getId());
				EventBus.getDefault().post(new ChatMessageReceivedEvent(message));
				mNotificationHandler.postChatMessage(message);
			}
		}
	}

	private static class ChatIsTypingHandler implements SubscriptionHandler1<ChatIsTypingModel> {

		ChatIsTypingHandler() {}

		@Override
		public void run(ChatIsTypingModel model) {
			Timber.d("Receiving: " + model);
			EventBus.getDefault().post(new ChatIsTypingEvent(model));
		}
	}

	private static class ChatMessageSeenHandler implements SubscriptionHandler1<ChatSeenModel> {

		ChatMessageSeenHandler() {}

		@Override
		public void run(ChatSeenModel model) {
			Timber.d("Receiving: " + model);
			EventBus.getDefault().post(new ChatMessageSeenEvent(model));
		}
	}

	private static class SignalRLogger implements Logger {

		@Override
		public void log(String message, LogLevel level) {
		}
	}
}
