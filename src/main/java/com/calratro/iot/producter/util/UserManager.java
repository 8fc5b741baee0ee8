package com.calratro.iot.producter.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.bcache.IContext;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheEntry;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;
import com.calratro.iot.producter.vo.UserVO;

/**
 * The signed-in user and what they selected, read from the user's rows of the cache table.
 */
public class UserManager implements IContext {

    /**
     * Everything is read through the registered beans, so no context is kept.
     */
    @Override
    public void setContext(Context context) {
    }

    /**
     * Read from the cache table on every call and never kept, so a change of account shows at
     * once.
     */
    public UserVO getCurrentUser() {
        return read(UserCacheType.USERS, UserVO.class);
    }

    /**
     * The model template the user selected.
     */
    public DeviceVO getCurrentDevice() {
        return read(UserCacheType.DEVICE, DeviceVO.class);
    }

    public OwnerDepartmentVO getCurrentCompany() {
        return read(UserCacheType.COMPANY, OwnerDepartmentVO.class);
    }

    /**
     * The cached JSON of the saved account under the type, or null when there is none or it does
     * not parse.
     */
    private <T> T read(UserCacheType type, Class<T> clazz) {
        // The saved account name keys the user's rows. When it is blank no one is signed in, and
        // every getter returns null.
        String accName = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("accName", "");
        if (StringUtils.isBlank(accName)) {
            return null;
        }
        // This account's row for the type. No row means nothing was cached under it.
        UserCacheEntry entry = BFactoryHelper.getBFactory().getBean(UserCacheDao.class).find(accName, type);
        if (entry == null || StringUtils.isBlank(entry.getCacheValue())) {
            return null;
        }
        try {
            // A value that does not parse as the class gives null, so callers treat broken and
            // missing rows alike.
            return JSON.parseObject(entry.getCacheValue(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
