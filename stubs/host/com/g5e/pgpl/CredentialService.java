package com.g5e.pgpl;

import static androidx.credentials.PasswordCredential.*;

import android.content.Context;
import android.credentials.*;
import android.os.*;

import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.*;

/**
 * Stand-in for Android's credential service (android.credentials.CredentialManager, silent under Robolectric):
 * keeps saved passwords, answers on the caller's executor and counts the answers.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class CredentialService {
	static final Map<String, String> saved = new LinkedHashMap<>();
	static final AtomicInteger answered = new AtomicInteger();
	private static String[] fail;

	/** The next request fails so. */
	static void failNext(String type, String message) { fail = new String[] {type, message}; }

	static void reset() { saved.clear(); answered.set(0); fail = null; }

	private static <R, E extends Throwable> void answer(Executor executor, OutcomeReceiver<R, E> receiver, R result, E error) {
		fail = null;
		executor.execute(() -> {
			if (error != null) receiver.onError(error); else receiver.onResult(result);
			answered.incrementAndGet();
		});
	}

	@Implementation
	protected void getCredential(Context c, GetCredentialRequest r, CancellationSignal s, Executor executor,
			OutcomeReceiver<GetCredentialResponse, GetCredentialException> receiver) {
		// Unlike Android's service, no chooser appears and the request and signal are ignored;
		// only the last id in saving order, with its latest password, is answered.
		if (fail == null && saved.isEmpty()) failNext(GetCredentialException.TYPE_NO_CREDENTIAL, "None saved");
		Bundle data = new Bundle();
		saved.forEach((id, password) -> { data.putString(BUNDLE_KEY_ID, id); data.putString(BUNDLE_KEY_PASSWORD, password); });
		answer(executor, receiver, new GetCredentialResponse(new Credential(TYPE_PASSWORD_CREDENTIAL, data)),
				fail == null ? null : new GetCredentialException(fail[0], fail[1]));
	}

	@Implementation
	protected void createCredential(Context c, CreateCredentialRequest r, CancellationSignal s, Executor executor,
			OutcomeReceiver<CreateCredentialResponse, CreateCredentialException> receiver) {
		// Saves at once, with no system prompt; a saved id just gets the new password.
		if (fail == null) saved.put(r.getCredentialData().getString(BUNDLE_KEY_ID), r.getCredentialData().getString(BUNDLE_KEY_PASSWORD));
		answer(executor, receiver, new CreateCredentialResponse(new Bundle()),
				fail == null ? null : new CreateCredentialException(fail[0], fail[1]));
	}
}
