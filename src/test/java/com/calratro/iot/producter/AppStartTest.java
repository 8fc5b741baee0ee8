/*
 * Checks under Robolectric that starting the app builds its bean factory, and that the user cache
 * and the user manager behave as the app relies on. The first test looks up each bean the app
 * registers at start. The second takes UserCacheDao through save, overwrite, read and delete for
 * one account. The third stores an account name in preferences and a user entry in the cache, then
 * reads the current user back through UserManager.
 */
package com.calratro.iot.producter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.third.bcache.BFactory;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.database.DataSource;
import com.android.third.util.PreferUtil;
import com.calratro.iot.producter.app.SystemApplication;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.util.AppHelper;
import com.calratro.iot.producter.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndRegistersItsBeans() {
        // Robolectric builds the manifest's application before the test runs, so this shows that
        // SystemApplication is that class and has started.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SystemApplication);
        BFactory factory = BFactoryHelper.getBFactory();
        assertNotNull(factory.getBean(PreferUtil.class));
        assertNotNull(factory.getBean(AppHelper.class));
        assertNotNull(factory.getBean(UserManager.class));
        // A bean that exists but cannot open its store would pass a not-null check, so this test
        // opens the database for writing.
        assertTrue(factory.getBean(DataSource.class).openWrite().isOpen());
        assertNotNull(factory.getBean(UserCacheDao.class));
    }

    @Test
    public void userCacheDaoSavesReplacesAndReadsBackAnEntry() {
        UserCacheDao dao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
        // Starts from an empty cache, with no entry yet for this account and type.
        assertNull(dao.find("maker", UserCacheType.USERS));

        dao.save("maker", UserCacheType.USERS, "{\"id\":1}");
        // Saving the same account and type twice keeps one entry holding the later value, as the
        // read below expects. The COMPANY type for the same account is a separate entry.
        dao.save("maker", UserCacheType.USERS, "{\"id\":2}");
        dao.save("maker", UserCacheType.COMPANY, "{\"id\":3}");

        assertEquals("{\"id\":2}", dao.find("maker", UserCacheType.USERS).getCacheValue());
        assertEquals("{\"id\":3}", dao.find("maker", UserCacheType.COMPANY).getCacheValue());
        // Entries are keyed by account as well as by type, so another account sees nothing.
        assertNull(dao.find("other", UserCacheType.USERS));
        assertTrue(dao.delete("maker", UserCacheType.USERS));
        assertNull(dao.find("maker", UserCacheType.USERS));
    }

    @Test
    public void userManagerReadsTheSavedAccountsUser() {
        // UserManager picks the cached user by the name saved under accName, so the saved name and
        // the cache key must match.
        BFactoryHelper.getBFactory().getBean(PreferUtil.class).saveString("accName", "maker");
        BFactoryHelper.getBFactory().getBean(UserCacheDao.class)
                .save("maker", UserCacheType.USERS, "{\"id\":7,\"orgName\":\"Org\",\"agreementFlag\":\"1\"}");

        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        assertEquals(Long.valueOf(7), userManager.getCurrentUser().getId());
        assertEquals("Org", userManager.getCurrentUser().getOrgName());

        // After the saved name changes, the same manager returns null, so it does not keep the
        // user it returned before.
        BFactoryHelper.getBFactory().getBean(PreferUtil.class).saveString("accName", "someone else");
        assertNull(userManager.getCurrentUser());
    }
}
