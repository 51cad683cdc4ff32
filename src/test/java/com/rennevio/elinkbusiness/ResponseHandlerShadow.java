/*
 * Robolectric shadow of loopj's AsyncHttpResponseHandler that holds each handler in a static set
 * from its start message until its finish message has been handled. sendStartMessage adds the real
 * handler before delegating, and handleMessage removes it after delegating the finish message.
 * Both delegate through a Direct reflector, so the real loopj code runs rather than this shadow
 * again.
 */
package com.rennevio.elinkbusiness;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Keeps each loopj response handler reachable from its request's start until its finish callback ran. loopj 1.4.4 posts
 * the callbacks through a Handler that holds the response handler only weakly; under Robolectric's paused main looper the
 * callbacks wait until the test idles it, and a GC in between would drop them.
 */
@Implements(AsyncHttpResponseHandler.class)
public class ResponseHandlerShadow {
	/**
	 * A synchronized set, because start messages may be sent off the main thread while finish
	 * messages are handled on it.
	 */
	private static final Set<Object> PENDING = Collections.synchronizedSet(new HashSet<>());

	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	public void sendStartMessage() {
		// Added before the real start, so the handler is held before any of its callbacks is
		// queued.
		PENDING.add(real);
		reflector(HandlerDirect.class, real).sendStartMessage();
	}

	@Implementation
	protected void handleMessage(Message msg) {
		// Read before delegating, so the check uses the message's what as it arrived.
		int what = msg.what;
		reflector(HandlerDirect.class, real).handleMessage(msg);
		if (what == 3) { // FINISH_MESSAGE, the last callback
			PENDING.remove(real);
		}
	}

	@ForType(AsyncHttpResponseHandler.class)
	interface HandlerDirect {
		@Direct
		void sendStartMessage();

		@Direct
		void handleMessage(Message msg);
	}
}
