/*
 * Process-wide registry of callbacks that GlobalReceiver reads on every broadcast. The single
 * instance is created lazily by a holder class and keeps an ordered list without duplicates.
 */
package org.torbevo.receiver;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReceiverDelegate {
    private List<ReceiverAction> receivers = new LinkedList<ReceiverAction>();

    private ReceiverDelegate(){

    }

    public static ReceiverDelegate getDefault(){
        return Holder.instance;
    }

    public void register(ReceiverAction receiverAction){
        // Duplicates are judged by equals, so registering the same action twice keeps one entry
        // and one notification per broadcast.
        if(!receivers.contains(receiverAction)){
            receivers.add(receiverAction);
        }
    }

    public void unregister(ReceiverAction receiverAction){
        if(receivers.contains(receiverAction)){
            receivers.remove(receiverAction);
        }
    }

    public List<ReceiverAction> getReceivers() {
        // A read-only view, not a snapshot: later register or unregister calls show through it.
        return Collections.unmodifiableList(receivers);
    }

    private static final class Holder {
        private static final ReceiverDelegate instance = new ReceiverDelegate();
    }
}
