/*
 * Nested holder for a personal service entry's logo and title, filled only by parsing since it has
 * no setters.
 */
package com.elnorio.mrbz.entity;

public class PersonalInfo {
    public static class ResultBean {
        public static class PersonalServiceVosBean {
            private String logo;
            private String title;

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
