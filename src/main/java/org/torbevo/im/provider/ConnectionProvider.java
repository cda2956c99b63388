/*
 * Abstracts the transport under a STOMP client: lifecycle events, sending a message as a string, a
 * stream of incoming strings, and disconnecting.
 */
package org.torbevo.im.provider;

import io.reactivex.Completable;
import io.reactivex.Observable;

import org.torbevo.im.dto.LifecycleEvent;

public interface ConnectionProvider {
    Observable<LifecycleEvent> lifecycle();
    Completable send( String stompMessage);
    Observable<String> messages();
    Completable disconnect();
}
