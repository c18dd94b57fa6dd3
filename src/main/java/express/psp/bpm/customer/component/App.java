package express.psp.bpm.customer.component;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import io.github.inflationx.viewpump.ViewPump;

import app.chat.convert.MessageMapper;
import app.chat.model.ChatModel;
import app.common.SessionManager;
import app.api.response.ResultListResponse;
import app.net.callbacks.EmptyCallback;
import app.net.callbacks.MessageSender;
import app.net.callbacks.MessageSyncCallback;
import app.api.ResultCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The application: keeps the application context for code that has no other.
 */
public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // activity alive.
        appContext = getApplicationContext();
        ViewPump.init(ViewPump.builder().build());
    }

    /**
     * Sends a chat message to the panel; the stored row then takes the result (SENT or FAILED).
     */
    public void sendMessage(String targetId, ChatModel message) {
        final MessageSender sender = new MessageSender();
        // The token is read at send time. A failure is dropped, and the stored row is not updated
        // here.
        sender.sendMessage(SessionManager.getInstance().getToken(), targetId, message, new ResultCallback<ChatModel>() {
            @Override
            public void onResult(ChatModel result) {
                // The server's copy of the message, converted by MessageMapper, replaces the
                // stored row.
                sender.repository.updateMessage(new MessageMapper().toEntity(result));
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Fetches the chat messages not yet received, stores them and their chats, and marks each one
     * received on the panel.
     */
    public void loadChats() {
        final MessageSender sender = new MessageSender();
        final String token = SessionManager.getInstance().getToken();
        final String device = "mobile: " + Build.MODEL;
        final String pkg = "express.psp.bpm.customer";
        // Only one request is made per call, with the fixed arguments "1" and "100"; nothing here
        // asks again for more.
        sender.api.getChatMessagesNotReceivedList(token, "1", "100", device, pkg).enqueue(new MessageSyncCallback(sender) {
            @Override
            public void onResponse(Call<ResultListResponse> call, Response<ResultListResponse> response) {
                // The base callback's handling runs first, before any received mark is sent.
                super.onResponse(call, response);
                // Marks are sent only when the HTTP call succeeded and the body's status is true;
                // a false status sends none.
                if (response.isSuccessful() && response.body().status) {
                    for (ResultListResponse.ResultItem item : response.body().results) {
                        // One request per message, each handled by EmptyCallback; a failed mark
                        // does not stop the others.
                        sender.api.markChatMessageReceived(token, item.result.message.id, device, pkg).enqueue(new EmptyCallback(sender));
                    }
                }
            }
        });
    }
}
