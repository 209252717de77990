/*
 * Describes one home-screen tile and builds its Android view. applySize parses a size string and
 * picks the layout and child view ids, and createView inflates that layout and finds children by
 * those ids, so applySize has to run first. createView then fills the video or background, title,
 * icon and border, and attaches a click listener whose target depends on action and the URL
 * fields. Found views are kept in fields, so a second createView call reuses the same root and
 * child views. resolveDensityName and resolveTitle supply the background drawable name and the
 * title text.
 */
package app.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.dealer.data.AppFeature;
import app.dealer.data.ToolkitClickListener;
import app.dealer.inventory.LocationHelper;
import app.imageloader.ImageLoader;
import app.animation.ApiUrlBuilder;
import com.squareup.picasso.Picasso;

/*
 * 1x1, 1x2, 2x1, 2x2 Home Screen Tiles
 */
public class HomeScreenTile {

    /* attributes */

    public AppFeature action;

    public String subtitle;

    public String title;

    /**
     * Icon URL used at low and medium density; it also decides the icon path, since only values
     * starting with http are loaded remotely and "none" clears the icon.
     */
    public String imageUrl;

    /**
     * Icon URL used for densities other than low, medium and high.
     */
    public String imageUrlDefault;

    /**
     * Icon URL used at high density.
     */
    public String imageUrlHdpi;

    /**
     * A non-empty value selects the video branch in createView instead of the background image or
     * color.
     */
    public String videoUrl;

    /**
     * Color string used for the pressed-selector background when drawableMdpi is empty.
     */
    public String backgroundColor;

    /**
     * Click target for DIAL_PHONE_NUMBER tiles when actionUrl is empty.
     */
    public String phoneNumber;

    public String messageText;

    /**
     * When non-empty, this is the click target for every action type, ahead of phone, message and
     * form values.
     */
    public String actionUrl;

    /**
     * A non-empty value enables the drawable background; a value starting with http is loaded as a
     * URL, otherwise it is a resource name. It is also the name returned for low and medium
     * density.
     */
    public String drawableMdpi;

    /**
     * Background drawable name for densities other than low, medium and high.
     */
    public String drawableDefault;

    public String drawableHdpi;

    /**
     * x is the first number of the size string and y the second.
     */
    public Point size;

    public String formUrl;

    public int iconId;

    public int backgroundId;

    public int videoId;

    public ImageView icon;

    public ImageView background;

    public boolean clearBackground;

    public int titleId;

    public TextView titleView;

    /**
     * Layout inflated by createView; stays 0 unless applySize matched a supported size.
     */
    public int layoutId;

    public int borderId;

    public LinearLayout borderLayout;

    public RelativeLayout root;

    public VideoView video;

    /**
     * The argument is ignored; every field starts at its default.
     */
    public HomeScreenTile(int i) {
    }

    /**
     *
     * Uses context to distinguish between low-res and high-res displays for relative bitmap names.
     *
     * @param context - the context of the subclass calling it
     * or any Android code where the display density is specified.
     * @return a resource name
     */
    public final String resolveDensityName(Context context) {
        /*
         *  Determine which bitmap name to use (based on dpi).
         *
         *  120dpi = ldpi
         *  160dpi = mdpi
         *  240dpi = hdpi
         */
        String result;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Low and medium density both return drawableMdpi, high returns drawableHdpi, and any
        // other density (for example 320 dpi) returns drawableDefault.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                result = this.drawableMdpi;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                result = this.drawableMdpi;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                result = this.drawableHdpi;
                break;
            default:
                result = this.drawableDefault;
                break;
        }
        // The result is null when the selected field was never set.
        return result;
    }

    /**
     * Return an inflated view associated with this TileObject
     *
     * @return RelativeLayout view associated with this TileObject containing populated event data
     */
    public RelativeLayout createView(Context context) {

        /* initialize our layout */
        if (root == null)
            root = (RelativeLayout) View.inflate(context, this.layoutId, null);

        /* video tile */
        if (this.videoUrl != null && this.videoUrl.length() > 0) {
            // Uses the video id chosen by applySize and makes the view visible.
            video = (VideoView) root.findViewById(this.videoId);
            video.setVisibility(View.VISIBLE);

            try {
                MediaController mediaController = new MediaController(context);
                mediaController.setAnchorView(video);
                Uri vUri = Uri.parse(this.videoUrl);
                // With a null controller the video shows no on-screen playback controls.
                video.setMediaController(null);
                video.setVideoURI(vUri);
                // VideoPreparedListener starts the video muted and looping once it is prepared,
                // and VideoErrorListener reports playback errors as handled.
                video.setOnPreparedListener(new VideoPreparedListener(this));
                video.setOnErrorListener(new VideoErrorListener(this));
            } catch (Exception e) {
                // Any exception while setting up the video is printed, and the tile still goes on
                // to set the title, icon, border and click handling.
                System.out.println("Video Play Error :" + e.toString());
            }
        } else {
            if (background == null)
                this.background = (ImageView) root.findViewById(backgroundId);

            /*
             * Use the full background drawables if they are set.
             */
            if (this.drawableMdpi != null && this.drawableMdpi.length() > 0){
                if (this.drawableMdpi.startsWith("http")){
                    // The context is cast to ActionBarTabs to reach its ImageLoader, so a URL
                    // background needs an ActionBarTabs context or the cast throws
                    // ClassCastException.
                    final ImageLoader imageLoader = ((ActionBarTabs) context).imageLoader;

                    if (this.backgroundColor != null && this.backgroundColor.length() > 0) {
                        String drawableName = this.resolveDensityName(context);
                        imageLoader.display(drawableName, background);
                    } else {
                        String drawableName = this.resolveDensityName(context);
                        imageLoader.display(drawableName, background);
                    }
                } else {
                    // local drawable resource name
                    Resources res = context.getResources();
                    // The density-chosen name is looked up as a drawable in the app package;
                    // getIdentifier returns 0 when no resource has that name.
                    String drawableIdName = this.resolveDensityName(context);
                    int resID = res.getIdentifier(drawableIdName, "drawable", context.getPackageName());
                    background.setBackgroundResource(resID);
                }
            } else {
                /*
                 * Otherwise create a background drawable from the background color,
                 * or from the theme color if none is specified.
                 */
                if (this.backgroundColor != null && this.backgroundColor.length() > 0){
                    // The configured color string is turned into the background drawable by
                    // AppUtils.createPressedSelector.
                    background.setImageDrawable(AppUtils.createPressedSelector(this.backgroundColor));
                } else {
                    // use theme color
                    String themeHex = String.format("#%06X",
                            AppUtils.darkenColor(LocationHelper.getCurrentLocation(context).getAccentColor(), 0.5F) & 0xffffff);
                    // Theme fallback: the location's accent color is darkened by 0.5, its low 24
                    // bits are formatted as #RRGGBB, darkened again in HSV by 0.5 and formatted
                    // again. The & 0xffffff mask drops alpha, so 0xFF336699 formats as "#336699".
                    background.setImageDrawable(AppUtils.createPressedSelector(String.format("#%06X",
                            AppUtils.darkenColorHsv(themeHex, 0.5F) & 0xffffff)));
                }
            }
        }

        if (this.titleView == null) this.titleView = (TextView) this.root.findViewById(this.titleId);

        if (this.action == AppFeature.IMAGE_ONLY){
            // If themeColorHex returns "#RRGGBB", inserting "99" after '#' yields #AARRGGBB with
            // alpha 0x99 (about 60% opaque). For example "#336699" becomes "#99336699", giving
            // IMAGE_ONLY tiles a translucent title strip.
            StringBuilder transparent = new StringBuilder(AppUtils.themeColorHex(context)).insert(1, "99");
            titleView.setBackgroundColor(Color.parseColor(transparent.toString()));
        }

        // The title comes from resolveTitle, so it may be empty but is never null.
        titleView.setText(this.resolveTitle(context));

        /* image returned from server or placeholder icon to avoid blanks */
        if (this.icon == null) this.icon = (ImageView) this.root.findViewById(iconId);
        if (this.imageUrl != null && this.imageUrl.length() > 0 && this.imageUrl.startsWith("http")){
            Resources res = context.getResources();
            String tileImageUrl;
            DisplayMetrics dm = res.getDisplayMetrics();
            // High density uses imageUrlHdpi, medium (DENSITY_DEFAULT, 160) and low use imageUrl,
            // and every other density uses imageUrlDefault. The density-specific fields therefore
            // need values whenever imageUrl is an http URL.
            switch (dm.densityDpi){
                case DisplayMetrics.DENSITY_HIGH:
                    tileImageUrl = this.imageUrlHdpi;
                    break;
                case DisplayMetrics.DENSITY_DEFAULT:
                case DisplayMetrics.DENSITY_LOW:
                    tileImageUrl = this.imageUrl;
                    break;
                default:
                    tileImageUrl = this.imageUrlDefault;
                    break;
            }
            Uri uri = Uri.parse(tileImageUrl);
            // Picasso loads the chosen URL into the icon with no callback.
            Picasso.with(context).load(uri).into(icon, null);
        } else {
            // "none" removes the icon
            if (this.imageUrl != null && this.imageUrl.equals("none")){
                this.icon.setImageDrawable(null);
            } else {
                // set based on action type
                this.icon.setImageDrawable(ApiUrlBuilder.getDashboardIcon(context, action, formUrl));
            }
        }

        if (this.borderLayout == null) this.borderLayout = (LinearLayout) this.root.findViewById(borderId);

        // clearBackground removes the border layout's background drawable.
        if (this.clearBackground)
            this.borderLayout.setBackground(null);

        /* Add clickListener, so when image is clicked, action is taken */
        String url = "";

        // Click-target precedence: a non-empty actionUrl wins for any action. Otherwise
        // phoneNumber, messageText or formUrl is used only when action matches and the value is
        // non-empty, or url stays "". For example, a DIAL_PHONE_NUMBER tile with an empty
        // actionUrl and phoneNumber "123" gets "123".
        if (this.actionUrl != null && this.actionUrl.length() > 0) {
            url = actionUrl;
        } else if (this.action == AppFeature.DIAL_PHONE_NUMBER && this.phoneNumber != null && this.phoneNumber.length() > 0){
            url = phoneNumber;
        } else if (this.action == AppFeature.TEXT_MESSAGE && this.messageText != null && this.messageText.length() > 0){
            url = messageText;
        } else if (this.action == AppFeature.CUSTOM_FORM && this.formUrl != null && this.formUrl.length() > 0){
            url = formUrl;
        }

        // action.value is read here, so action must be set (through setAction) before createView,
        // or this line throws a NullPointerException.
        root.setOnClickListener(new ToolkitClickListener(context, this.action, url, "home_screen", action.value));

        // The same root is returned on every call, because root and the child views are cached in
        // fields.
        return root;
    }

    /**
     * Attempts to resolve the title of the view to display.
     *
     * @param context - a context to resolve strings and other values ids
     * @return title
     */
    public String resolveTitle(Context context){
        // A non-empty explicit title always wins. Without one, only WELCOME_TILE gets generated
        // text, either a greeting with the stored first name or a sign-up prompt; every other
        // action gets "".
        String result = "";

        // if there is a title set, use it first
        if (this.title != null && this.title.length() > 0) {
            return this.title;
        } else {
            if (this.action == AppFeature.WELCOME_TILE) {
                result = UserPrefs.hasFirstName(context) ?
                        "Welcome, " + UserPrefs.getFirstName(context) + "!" : "Sign Up Now";
            }
        }
       return result;
    }

    /**
     * Parses a size such as "2x1" into size (x=2, y=1), then chooses the matching layout,
     * background, icon, title, video and border ids.
     */
    public void applySize(String sizeStr)
    {
        // break string into x and y and set size
        String[] hwParts = sizeStr.split("x");

        // A non-numeric part throws NumberFormatException, and a string without 'x' throws
        // ArrayIndexOutOfBoundsException on hwParts[1].
        int h = Integer.parseInt(hwParts[0]);
        int w = Integer.parseInt(hwParts[1]);

        this.size = new Point(h, w);

        // x of 2 with y above 1 uses the 2x2 resources, and x of 2 with y of 1 uses 2x1; x of 1
        // works the same way, so "1x3" uses the 1x2 resources. Any other x, or a y below 1,
        // matches nothing and leaves the ids unchanged (0 on a new tile).
        if (this.size.x == 2 && this.size.y > 1) {
            this.layoutId = R.layout.homescreen_tile_2x2;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.layoutId = R.layout.homescreen_tile_2x1;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.layoutId = R.layout.homescreen_tile_1x2;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.layoutId = R.layout.homescreen_tile_1x1;
        }

        if (this.size.x == 2 && this.size.y > 1) {
            this.backgroundId = R.id.homeScreenTile2x2Background;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.backgroundId = R.id.homeScreenTile2x1Background;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.backgroundId = R.id.homeScreenTile1x2Background;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.backgroundId = R.id.homeScreenTile1x1Background;
        }


        if (this.size.x == 2 && this.size.y > 1) {
            this.iconId = R.id.homeScreenTile2x2Icon;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.iconId = R.id.homeScreenTile2x1Icon;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.iconId = R.id.homeScreenTile1x2Icon;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.iconId = R.id.homeScreenTile1x1Icon;
        }

        if (this.size.x == 2 && this.size.y > 1) {
            this.titleId = R.id.homeScreenTile2x2Title;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.titleId = R.id.homeScreenTile2x1Title;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.titleId = R.id.homeScreenTile1x2Title;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.titleId = R.id.homeScreenTile1x1Title;
        }

        if (this.size.x == 2 && this.size.y > 1) {
            this.videoId = R.id.homeScreenTile2x2Video;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.videoId = R.id.homeScreenTile2x1Video;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.videoId = R.id.homeScreenTile1x2Video;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.videoId = R.id.homeScreenTile1x1Video;
        }

        if (this.size.x == 2 && this.size.y > 1) {
            // Every matched size uses the same border id.
            this.borderId = R.id.llBorderLine;
        }
        else if (this.size.x == 2 && this.size.y == 1) {
            this.borderId = R.id.llBorderLine;
        }

        if (this.size.x == 1 && this.size.y > 1) {
            this.borderId = R.id.llBorderLine;
        }
        else if (this.size.x == 1 && this.size.y == 1) {
            this.borderId = R.id.llBorderLine;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAction(String action){
        // AppFeature.fromLabel converts the label; createView needs the resulting action to be
        // non-null.
        this.action = AppFeature.fromLabel(action);
    }
}
