package com.example.databaseandroidproject;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_action_search = 2131165394;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131820597;

        public static int e_necessario_informar = 2131820832;

        public static int falha_alterar = 2131820898;

        public static int falha_deletar = 2131820899;

        public static int falha_recuperar = 2131820900;

        public static int falha_salvar = 2131820901;

        public static int hello_world = 2131820939;

        public static int menu_settings = 2131821153;

        public static int title_activity_main = 2131821475;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886093;

        private style() {
        }
    }
}
