package com.privolix.shiv;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int menu_items=0x7f030000;
        public static int textureitems=0x7f030001;
        public static int textureitems_values=0x7f030002;
    }
    public static final class color {
        private color() {}
        public static int colorAccent=0x7f06002f;
        public static int colorPrimary=0x7f060030;
        public static int colorPrimaryDark=0x7f060031;
        public static int ic_launcher_background=0x7f060047;
    }
    public static final class drawable {
        private drawable() {}
        public static int button=0x7f08005a;
        public static int hk_live=0x7f080070;
        public static int red_flower=0x7f080086;
    }
    public static final class id {
        private id() {}
        public static int ad_view_container=0x7f09003a;
        public static int gl_surface_view=0x7f090060;
        public static int image_button=0x7f09006a;
    }
    public static final class layout {
        private layout() {}
        public static int floatingactivity=0x7f0c0020;
        public static int over_surface_btn=0x7f0c002a;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=0x7f0d0000;
        public static int ic_launcher_foreground=0x7f0d0001;
        public static int ic_launcher_round=0x7f0d0002;
    }
    public static final class raw {
        private raw() {}
        public static int a_black=0x7f0e0000;
        public static int blue=0x7f0e0001;
        public static int color5=0x7f0e0002;
        public static int h1=0x7f0e0003;
        public static int jaganath_fragment_shader_nrm=0x7f0e0004;
        public static int jaganath_vertex_shader_nrm=0x7f0e0005;
        public static int normal=0x7f0e0006;
        public static int o2=0x7f0e0007;
        public static int o3=0x7f0e0008;
        public static int occlusion2=0x7f0e0009;
        public static int particle_fragment=0x7f0e000a;
        public static int particle_vertex=0x7f0e000b;
        public static int skybox_fragment_shader=0x7f0e000c;
        public static int skybox_vertex_shader=0x7f0e000d;
    }
    public static final class string {
        private string() {}
        public static int about=0x7f0f001b;
        public static int ad_unit_id=0x7f0f001c;
        public static int app_name=0x7f0f001e;
        public static int facebook=0x7f0f0039;
        public static int learnopengles=0x7f0f003d;
        public static int mahamantra=0x7f0f003e;
        public static int mail=0x7f0f003f;
    }
    public static final class style {
        private style() {}
        public static int AppTheme=0x7f100005;
    }
    public static final class xml {
        private xml() {}
        public static int k06=0x7f120001;
        public static int setting=0x7f120002;
        public static int spheres=0x7f120003;
        public static int wallpaper=0x7f120004;
    }
}
