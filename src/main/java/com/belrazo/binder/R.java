package com.belrazo.binder;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int annotation_view;
        public static final int background;

        public static final int btn_back = 2131361969;
        public static final int btn_play;
        public static final int files_unknown_big;
        public static final int indicator;
        public static final int pager;
        public static final int progress;
        public static final int top;
        public static final int tv_file_name;
        public static final int tv_file_size;
        public static final int webview;

        public static final int draw = 2131362252;
        public static final int cache_bitmap_dirty_key = 2131361984;
        public static final int cache_bitmap_key = 2131361985;
        public static final int fl_page_background = 2131362340;
        public static final int hscroll = 2131362414;
        public static final int svg = 2131364335;
        public static final int vscroll = 2131364567;

        private id() {
        }

        static {
            annotation_view = 2131361880;
            background = 2131361936;

            btn_play = 2131361979;
            files_unknown_big = 2131362317;
            indicator = 2131362452;
            pager = 2131364014;
            progress = 2131364076;
            top = 2131364447;
            tv_file_name = 2131364474;
            tv_file_size = 2131364475;
            webview = 2131364570;
        }
    }

    public static final class layout {
        public static final int binder_pager = 2131558447;

        public static final int fragment_filesharing_view;
        public static final int fragment_page = 2131558583;
        public static final int fragment_sharing_view = 2131558584;
        public static final int layout_image_page;
        public static final int layout_location_page;
        public static final int layout_media_page;
        public static final int layout_pdf_page = 2131558624;
        public static final int layout_top_layer;
        public static final int layout_unknown_page;
        public static final int layout_web_page;

        private layout() {
        }

        static {
            fragment_filesharing_view = 2131558582;
            layout_image_page = 2131558621;
            layout_location_page = 2131558622;
            layout_media_page = 2131558623;
            layout_top_layer = 2131558630;
            layout_unknown_page = 2131558631;
            layout_web_page = 2131558632;
        }
    }

    public static final class color {
        public static final int mxGray = 2131100006;

        private color() {
        }
    }

    public static final class drawable {

        public static final int annotation_laserpointer;
        public static final int file_type_default;
        public static final int file_type_default_large;
        public static final int file_type_doc;
        public static final int file_type_doc_large;
        public static final int file_type_jpg;
        public static final int file_type_jpg_large;
        public static final int file_type_keynote;
        public static final int file_type_keynote_large;
        public static final int file_type_mp3;
        public static final int file_type_mp3_large;
        public static final int file_type_mp4;
        public static final int file_type_mp4_large;
        public static final int file_type_note;
        public static final int file_type_note_large;
        public static final int file_type_numbers;
        public static final int file_type_numbers_large;
        public static final int file_type_pages;
        public static final int file_type_pages_large;
        public static final int file_type_pdf;
        public static final int file_type_pdf_large;
        public static final int file_type_png;
        public static final int file_type_png_large;
        public static final int file_type_ppt;
        public static final int file_type_ppt_large;
        public static final int file_type_signature = 2131230966;
        public static final int file_type_signature_large = 2131230967;
        public static final int file_type_whiteboard;
        public static final int file_type_xls;
        public static final int file_type_xls_large;
        public static final int file_type_zip;
        public static final int file_type_zip_large;
        public static final int file_unknownfile = 2131230973;
        public static final int file_unknownfile_big = 2131230974;
        public static final int files_unknown_big = 2131230975;

        public static final int play_button = 2131232103;
        public static final int play_button_normal = 2131232104;
        public static final int play_button_pressed = 2131232105;

        private drawable() {
        }

        static {
            annotation_laserpointer = 2131230824;
            file_type_default = 2131230942;
            file_type_default_large = 2131230943;
            file_type_doc = 2131230944;
            file_type_doc_large = 2131230945;
            file_type_jpg = 2131230946;
            file_type_jpg_large = 2131230947;
            file_type_keynote = 2131230948;
            file_type_keynote_large = 2131230949;
            file_type_mp3 = 2131230950;
            file_type_mp3_large = 2131230951;
            file_type_mp4 = 2131230952;
            file_type_mp4_large = 2131230953;
            file_type_note = 2131230954;
            file_type_note_large = 2131230955;
            file_type_numbers = 2131230956;
            file_type_numbers_large = 2131230957;
            file_type_pages = 2131230958;
            file_type_pages_large = 2131230959;
            file_type_pdf = 2131230960;
            file_type_pdf_large = 2131230961;
            file_type_png = 2131230962;
            file_type_png_large = 2131230963;
            file_type_ppt = 2131230964;
            file_type_ppt_large = 2131230965;
            file_type_whiteboard = 2131230968;
            file_type_xls = 2131230969;
            file_type_xls_large = 2131230970;
            file_type_zip = 2131230971;
            file_type_zip_large = 2131230972;
        }
    }

    public static final class dimen {
        public static final int action_bar_height = 2131165272;

        private dimen() {
        }
    }

    public static final class string {

        public static final int app_name = 2131886205;
        public static final int Preview_not_available = 2131886089;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951642;

        private style() {
        }
    }

}
