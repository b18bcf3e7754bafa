/*
 * Tests how the account manager keeps log-in state as a single Android account of its type. Each
 * test gets a fresh manager singleton, reset by reflection, with one callback that records events
 * as strings in a list. The tests log in, log in again as the same and as another user, log out,
 * and remove the callback, then compare the recorded list, the account store and the static access
 * token.
 */
package com.cydanix.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.cydanix.api.AccessTokenFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The log-in state kept as the app's one Android account, and what the callbacks hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiaAccountManagerTest {

    /**
     * The platform account store, read directly to check what the manager wrote there.
     */
    private final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    /**
     * Event log filled by the callback, compared whole so order and count both matter.
     */
    private final List<String> heard = new ArrayList<>();
    private final WikiaAccountManager.OnAccountManagerCallback callback = new WikiaAccountManager.OnAccountManagerCallback() {
        @Override
        public void onAccountCreated() {
            heard.add("created");
        }

        @Override
        public void onAccountRemoved(Account account, boolean withLogout) {
            heard.add("removed " + account.name + (withLogout ? " by log-out" : ""));
        }
    };
    private WikiaAccountManager manager;

    /**
     * A manager of this test's application, as a new process of the app makes it.
     */
    @Before
    public void makeManager() throws ReflectiveOperationException {
        // The singleton is cleared so that this test's application gets a manager of its own, not
        // one an earlier test made.
        final Field instance = WikiaAccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = WikiaAccountManager.get(RuntimeEnvironment.getApplication());
        manager.addAccountManagerCallback(callback);
        // Registered twice on purpose: the three single "created" entries later show that a
        // duplicate registration is heard only once.
        manager.addAccountManagerCallback(callback);
    }

    @Test
    public void logInMakesTheOneAccountAndAnotherUsersLogInReplacesIt() {
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getLoggedInUserId());
        assertNull(AccessTokenFactory.getAccessToken());

        assertTrue(manager.createAccount("1001", null, "token-ally", null));
        assertTrue(manager.isLoggedIn());
        assertEquals("1001", manager.getLoggedInUserId());
        assertEquals("token-ally", AccessTokenFactory.getAccessToken());

        // The same user again: the account is kept and its token renewed.
        assertTrue(manager.createAccount("1001", null, "token-ally-2", null));
        assertEquals("token-ally-2", manager.getAccountForLoggedUser().getAccessToken());

        assertTrue(manager.createAccount("1002", "fb_connected", "token-ben", null));
        // Runs work posted to the main looper so that everything the account change queued is
        // delivered before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // One "created" for each of the three log-ins, including the renewal, and the replaced
        // user's removal without the log-out flag.
        assertEquals(Arrays.asList("created", "created", "created", "removed 1001"), heard);
        assertEquals(1, accounts.getAccountsByType(WikiaAccountManager.ACCOUNT_TYPE).length);
        assertEquals("1002", manager.getLoggedInUserId());
        // The second argument of createAccount is stored as the account's password.
        assertEquals("fb_connected", accounts.getPassword(new Account("1002", WikiaAccountManager.ACCOUNT_TYPE)));
        assertEquals("token-ben", AccessTokenFactory.getAccessToken());
    }

    @Test
    public void logOutRemovesTheAccountAndItsTokenAndTellsTheCallbacks() {
        manager.createAccount("1001", null, "token-ally", null);
        // The log-in's own events are cleared so only what the log-out causes is compared.
        heard.clear();

        manager.logOut();
        // The flag is up as soon as logOut returns, before the looper has run the removal.
        assertTrue(manager.isLoggingOut());
        // A second log-out while the first runs does nothing more.
        manager.logOut();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("removed 1001 by log-out"), heard);
        assertFalse(manager.isLoggingOut());
        assertFalse(manager.isLoggedIn());
        assertNull(AccessTokenFactory.getAccessToken());
        // The access token is cleared from the account store as well as from the static factory.
        assertNull(accounts.peekAuthToken(new Account("1001", WikiaAccountManager.ACCOUNT_TYPE), "access_token"));

        manager.removeAccountManagerCallback(callback);
        manager.createAccount("1003", null, "token-cleo", null);
        // The callback was removed, so the new log-in adds nothing to the one entry from the
        // log-out.
        assertEquals(1, heard.size());
    }
}
