package express.psp.bpm.customer.component;

import android.app.Application;
import android.content.Context;

import io.github.inflationx.viewpump.ViewPump;

import app.chat.convert.MessageMapper;
import app.chat.model.ChatModel;
import app.common.SessionManager;
import app.net.callbacks.MessageSender;
import f.a.a.a.api.ResultCallback;

/**
 * The application: keeps the application context for code that has no other.
 */
public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ViewPump.init(ViewPump.builder().build());
    }

    /**
     * Sends a chat message to the panel; the stored row then takes the result (SENT or FAILED).
     */
    public void sendMessage(String targetId, ChatModel message) {
        final MessageSender sender = new MessageSender();
        sender.sendMessage(SessionManager.getInstance().getToken(), targetId, message, new ResultCallback<ChatModel>() {
            @Override
            public void onResult(ChatModel result) {
                sender.syncer.deleteMessage(new MessageMapper().toEntity(result));
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }
}
