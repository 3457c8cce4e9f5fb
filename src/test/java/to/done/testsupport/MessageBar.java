package to.done.testsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the texts that the screens show in their message bar (Toolbox.showMessageBar, a local
 * broadcast that AppBaseActivity turns into a bar), from the moment it is made. The broadcast
 * arrives on the main looper, so read texts() after idling it (Reply.await does).
 */
public class MessageBar extends BroadcastReceiver {

    private final List<String> texts = new ArrayList<>();

    public MessageBar(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("intent_message_bar"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("custom_message_bar", 0) == 1) {
            texts.add(intent.getStringExtra("message"));
        }
    }

    public List<String> texts() {
        return texts;
    }
}
