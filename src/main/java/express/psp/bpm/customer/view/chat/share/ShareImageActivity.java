/*
 * Lets the user pick which chat receives an incoming share. The list is wired as on the chat list
 * screen: ChatListViewModel's chats are mapped through ChatListMapper and pushed into the adapter.
 * Row taps go to ShareImageBinder instead. shareToChat passes the received intent, unchanged, to
 * ChatActivity.startForShare for the chosen chat and then closes this picker.
 */
package express.psp.bpm.customer.view.chat.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;

import app.common.widget.ViewUtils;
import app.chat.ui.ChatListAdapter;
import app.chat.convert.ChatListMapper;
import app.chat.model.ChatListModel;
import app.chat.ui.list.ChatListViewModel;
import app.share.image.ShareImageBinder;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class ShareImageActivity extends AppCompatActivity {

    public ChatListAdapter chatAdapter;
    public ChatListMapper chatListMapper = new ChatListMapper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The adapter is created before the observer is registered, so onChatsChanged always has
        // an adapter to update.
        initAdapter();
        initViewModel();
        initToolbar();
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
        // The key is the value of Intent.EXTRA_STREAM, so this logs the shared content URI at
        // error level.
        Log.e("TAG", "initAdapter: " + getIntent().getParcelableExtra("android.intent.extra.STREAM"));
        // The binder is given this activity, so a row tap can call back into shareToChat.
        chatAdapter.clickListener = new ShareImageBinder(ShareImageActivity.this);
    }

    private void initViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(ShareImageActivity.this);
        ChatListViewModel viewModel = viewModelProvider.get(ChatListViewModel.class);
        viewModel.chats.observe(this, chats -> onChatsChanged(chatListMapper.toModels(chats)));
    }

    public void onChatsChanged(List<ChatListModel> chatItemModels) {
        chatAdapter.updateItems(chatItemModels);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void shareToChat(ChatListModel chatListModel) {
        // The whole received intent is forwarded, so ChatActivity gets the same extras the share
        // arrived with.
        ChatActivity.startForShare(this, chatListModel, getIntent());
        // Finishing removes the picker from the back stack, so going back from the chat skips it.
        finish();
    }
}
