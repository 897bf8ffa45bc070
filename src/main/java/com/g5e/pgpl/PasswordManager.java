/*
 * Connects Android's Credential Manager password storage to native code. LoadCredentials asks for
 * a saved password and reports it through OnLoadCredentials, and SaveCredentials stores a login
 * and password pair and reports through OnSavedCredentials. On API level 28 or lower both methods
 * return without reaching either native callback. Both deliver results on a new single-thread
 * executor that the callback shuts down. The static IsEmptyCredentials flag links them: a load
 * that finds nothing sets it, and a successful save clears it.
 */
package com.g5e.pgpl;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePasswordRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPasswordOption;
import androidx.credentials.PasswordCredential;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.g5e.KDNativeContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Менеджер паролей и учетных данных.
 */
public class PasswordManager
{
    /**
     * While true, LoadCredentials answers with empty strings at once and never queries the
     * credential manager; only the NoCredentialException branch sets it, and only a successful
     * save resets it.
     */
    public static boolean IsEmptyCredentials;

    /**
     * Загрузить учетные данные.
     * @param context Контекст.
     * @throws JSONException Json исключение.
     * @throws PackageManager.NameNotFoundException Пакет не найден.
     */
    public static void LoadCredentials(final KDNativeContext context) throws JSONException, PackageManager.NameNotFoundException
    {
        if (Build.VERSION.SDK_INT <= 28)
            return;

        // Short path once a previous load has found no stored password, so the system sheet is not
        // shown again.
        if (IsEmptyCredentials)
        {
            OnLoadCredentials("", "");
            return;
        }

        final Activity activity = context.getActivity();

        final CredentialManager credentialManager = CredentialManager.create(activity);

        // A GetPasswordOption as the only option limits the request to password credentials.
        GetPasswordOption getPasswordOption = new GetPasswordOption();

        GetCredentialRequest getCredRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(getPasswordOption)
                .build();

        // With a null cancellation signal the request cannot be withdrawn from here. Callbacks run
        // on a new single-thread executor, so OnLoadCredentials is invoked off the calling thread.
        // The callback shuts the executor down, so its thread ends after it.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        credentialManager.getCredentialAsync(
                activity,
                getCredRequest,
                null,
                executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>()
                {
                    @Override
                    public void onResult(GetCredentialResponse cresp)
                    {
                        executor.shutdown();
                        // A response whose credential is not a PasswordCredential produces no
                        // native callback at all.
                        if (cresp.getCredential() instanceof PasswordCredential)
                        {
                            PasswordCredential creds = (PasswordCredential) cresp.getCredential();
                            OnLoadCredentials(creds.getId(), creds.getPassword());
                        }
                    }

                    @Override
                    public void onError(GetCredentialException e)
                    {
                        executor.shutdown();
                        // No stored password: remember that for later calls and report an empty
                        // login and password.
                        if (e instanceof NoCredentialException)
                        {
                            IsEmptyCredentials = true;
                            OnLoadCredentials("", "");
                            return;
                        }

                        // Cancellation is recognised by message text after lowercasing, so a
                        // message such as "User Canceled" matches "cancel" and is reported as
                        // empty credentials; any other error is only logged and native code gets
                        // no answer.
                        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("cancel"))
                        {
                            Log.e("PasswordManager", "getCredentialAsync exept contains cancel", e);
                        	OnLoadCredentials("", "");
                        }
                        else
                        	Log.e("PasswordManager", "getCredentialAsync failed", e);
                    }
                }
        );
    }

    /**
     * Сохранить учетные данные.
     * @param context Контекст.
     * @param login Логин.
     * @param password Пароль.
     * @throws PackageManager.NameNotFoundException Пакет не найден.
     */
    public static void SaveCredentials(final KDNativeContext context, String login, String password) throws PackageManager.NameNotFoundException
    {
        if (Build.VERSION.SDK_INT <= 28)
            return;

        CredentialManager credentialManager = CredentialManager.create(context.getActivity());

        // The login becomes the credential id, which LoadCredentials later returns through getId.
        CreatePasswordRequest request = new CreatePasswordRequest(login, password);

        // Each save gets its own executor, released by whichever callback runs.
        ExecutorService executor = Executors.newSingleThreadExecutor();

		credentialManager.createCredentialAsync(
		    context.getActivity(),
		    request,
		    null,
		    executor,
		    new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>()
		    {
		        @Override
		        public void onResult(CreateCredentialResponse result)
		        {
		            executor.shutdown();
		            // Clearing the flag makes the next LoadCredentials query the credential
		            // manager again, so the newly saved pair can be found.
		            IsEmptyCredentials = false;
		            OnSavedCredentials(true);
		        }

		        @Override
		        public void onError(CreateCredentialException e)
		        {
		            executor.shutdown();
		            // Only user cancellation reports false; other failures are logged without
		            // notifying native code.
		            if (e instanceof CreateCredentialCancellationException)
		                OnSavedCredentials(false);
		            else Log.e("PasswordManager", "createCredentialAsync failed", e);
		        }
		    });
	}

    /**
     * Implemented in native code and called from the executor thread; an empty login and password
     * mean that nothing was loaded.
     */
    public native static void OnLoadCredentials(String login, String password);

    /**
     * Implemented in native code; receives true after a successful save and false when the user
     * cancels.
     */
    public native static void OnSavedCredentials(boolean success);
}
