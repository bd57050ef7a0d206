package com.fenvevel.samsung;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int app_update_code=0x7f040000;
    }
    public static final class string {
        public static final int activation_error_wrong_time=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int str_report_msg_apn_applying_fail=0x7f050014;
        public static final int str_report_msg_apn_applying_success=0x7f050013;
        public static final int str_report_msg_exchange_applying_fail=0x7f050012;
        public static final int str_report_msg_exchange_applying_success=0x7f050011;
        public static final int str_report_msg_firewall_applying_fail=0x7f05000e;
        public static final int str_report_msg_firewall_applying_success=0x7f05000d;
        public static final int str_report_msg_init_fail_catched_exception=0x7f05000a;
        public static final int str_report_msg_init_fail_container_creation_error=0x7f05000c;
        public static final int str_report_msg_init_fail_eml_activation_error=0x7f050008;
        public static final int str_report_msg_init_fail_kml_activation_error=0x7f050009;
        public static final int str_report_msg_init_fail_no_container=0x7f05000b;
        public static final int str_report_msg_init_fail_no_container_permissions=0x7f050005;
        public static final int str_report_msg_init_fail_no_permissions=0x7f050004;
        public static final int str_report_msg_init_fail_not_device_admin=0x7f050006;
        public static final int str_report_msg_init_fail_not_samsung=0x7f050003;
        public static final int str_report_msg_init_fail_too_low_mdm_version=0x7f050007;
        public static final int str_report_msg_init_success=0x7f050002;
        public static final int str_report_msg_vpn_applying_fail=0x7f050010;
        public static final int str_report_msg_vpn_applying_success=0x7f05000f;
    }
    public static final class xml {
        public static final int device_admin=0x7f030000;
    }
}
