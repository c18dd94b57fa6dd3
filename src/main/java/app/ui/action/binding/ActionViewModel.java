package app.ui.action.binding;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;

import java.util.List;

/**
 * The chats with unread messages, from the chat store.
 */
public class ActionViewModel extends AndroidViewModel {

    public LiveData<List<UserModel>> unreadChats;

    public ActionViewModel(Application application) {
        super(application);
        // unreadChats is taken once, when the view model is created; observers then get its
        // updates through LiveData.
        unreadChats = new MessageRepository(application, "").unreadUsers;
    }
}
