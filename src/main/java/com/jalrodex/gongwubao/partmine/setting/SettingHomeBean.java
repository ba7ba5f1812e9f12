/*
 * Settings header data plus one NoPasswordBean per no-password switch. Only a switch's checked
 * value can change after loading.
 */
package com.jalrodex.gongwubao.partmine.setting;

import java.util.List;

/**
 * /setting 的返回：头像、姓名、账号和免密开关。
 */
public class SettingHomeBean {
    private String avatar;
    private String name;
    private String userId;
    private List<NoPasswordBean> noPassword;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public List<NoPasswordBean> getNoPassword() {
        return noPassword;
    }

    public static class NoPasswordBean {
        private String name;
        /**
         * The switch state is kept as a String, not a boolean, so callers compare it as text.
         */
        private String checked;
        private String type;

        public String getName() {
            return name;
        }

        public String getChecked() {
            return checked;
        }

        /**
         * The only setter in this class. It lets a switch's state be updated in place on the
         * loaded object.
         */
        public void setChecked(String checked) {
            this.checked = checked;
        }

        public String getType() {
            return type;
        }
    }
}
