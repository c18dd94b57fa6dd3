/*
 * Lists the user's chats: the ChatListViewModel's chats LiveData is mapped by ChatListMapper into
 * ChatListModel items, which replace the adapter's rows on every change. onCreate sets up the
 * adapter before the observer, so onChatsChanged never runs against a null chatAdapter. Each
 * onStart queues a background resend of failed messages and asks the App to reload chats. Row taps
 * are handled by ChatListClickHandler, and the floating button opens a chat built locally with id
 * "0".
 */
package express.psp.bpm.customer.view.chat.chat_list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.component.App;
import express.psp.bpm.customer.view.chat.ChatActivity;

import app.common.widget.ViewUtils;
import app.chat.ui.ChatListAdapter;
import app.chat.convert.ChatListMapper;
import app.chat.convert.MessageMapper;
import app.chat.repository.MessageRepository;
import app.chat.ui.list.ChatListClickHandler;
import app.chat.ui.list.ChatListViewModel;
import app.chat.model.ChatListModel;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class ChatListActivity extends AppCompatActivity {

    public ChatListAdapter chatAdapter;
    public ChatListMapper chatListMapper = new ChatListMapper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        // initAdapter must run before initViewModel, because the observer callback writes into
        // chatAdapter.
        initAdapter();
        initViewModel();
        initToolbar();

        initFab();
    }

    private void initFab() {
        // Builds the chat model with empty middle fields and the current time in whole seconds as
        // a string, e.g. 1234567890 ms becomes "1234567".
        findViewById(R.id.floating_button).setOnClickListener(view -> ChatActivity.start(this, new ChatListModel("0", "پشتیبانی", "", "", "" + (System.currentTimeMillis() / 1000))));
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageRepository repo = new MessageRepository(getApplication(), "");
        MessageMapper messageDisplayableMessageMapper = new MessageMapper();
        // The resend runs on AsyncTask's background executor, off the main thread; loadChats below
        // is called right away without waiting for it to finish.
        AsyncTask.execute(() -> {
            repo.resendFailedMessages(messageDisplayableMessageMapper, this);
        });
        ((App) getApplication()).loadChats();
    }

    private void initToolbar() {
        ImageView btnBack = findViewById(R.id.image_view_back);
        ViewUtils.style(btnBack);
        btnBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void initAdapter() {
        chatAdapter = new ChatListAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(chatAdapter);
        // The handler is given this activity, so row clicks can reach its public methods such as
        // openChat.
        chatAdapter.clickListener = new ChatListClickHandler(ChatListActivity.this);
    }

    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(ChatListActivity.this);
        ChatListViewModel viewModel = viewModelProvider.get(ChatListViewModel.class);
        // The observer is tied to this activity's lifecycle; each emission is mapped as a whole
        // list and replaces the adapter's items.
        viewModel.chats.observe(this, chats -> onChatsChanged(chatListMapper.toModels(chats)));
    }

    public void onChatsChanged(List<ChatListModel> chatItemModels) {
        chatAdapter.updateItems(chatItemModels);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void openChat(ChatListModel chatListModel) {
        ChatActivity.start(this, chatListModel);
    }
}
