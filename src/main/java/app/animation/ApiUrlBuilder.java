/*
 * Builds request URLs for the app's server endpoints from string resources, produces names for
 * locally stored image and data files, picks dashboard icons, and inflates animators and
 * interpolators from XML resources. Animator inflation is recursive. parseAnimators walks the XML
 * events, hands each animator tag to loadAnimator, recurses for nested sets, and turns
 * propertyValuesHolder and keyframe tags into holders through createPropertyValuesHolder and
 * createKeyframeWithFraction. Interpolators come from loadInterpolator, which falls back to
 * parseInterpolator below API 21. The only static fields ever written are the reflective
 * suppressLayout handle and its fetched flag.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.data.MainDataReader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.AppFeature;
import app.ui.badge.TextBadgeDrawable;
import app.analytics.AppUtils;
import app.model.DealerSettings;
import app.ui.handlers.PushMessageStore;
import app.util.StringUtils;
import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ApiUrlBuilder {

    /**
     * Cached reflective handle to ViewGroup.suppressLayout. It stays null when the lookup failed,
     * and suppressLayout then does nothing.
     */
    public static Method sSuppressLayoutMethod;
    /**
     * Set after the first lookup attempt whether or not the method was found, so the reflective
     * search runs at most once per process.
     */
    public static boolean sSuppressLayoutMethodFetched;

    // Attribute sets of the animator XML tags, in ascending id order as obtainAttributes needs;
    // the indices used below follow this order. Same sets as androidx AndroidResources, which is
    // not public.
    public static final int[] STYLEABLE_ANIMATOR = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    /**
     * Index 0 (ordering) is read by parseAnimators for each set tag.
     */
    public static final int[] STYLEABLE_ANIMATOR_SET = {android.R.attr.ordering};
    /**
     * Indices used by parseAnimators: 0 valueFrom, 1 valueTo, 2 valueType, 3 propertyName.
     */
    public static final int[] STYLEABLE_PROPERTY_VALUES_HOLDER = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    /**
     * Indices used for keyframe tags: 0 value, 1 interpolator, 2 valueType, 3 fraction.
     */
    public static final int[] STYLEABLE_KEYFRAME = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    /**
     * Indices used by loadAnimator: 0 propertyName, 1 pathData, 2 propertyXName, 3 propertyYName.
     */
    public static final int[] STYLEABLE_PROPERTY_ANIMATOR = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};

    /**
     * Morphs between two compatible path node arrays (androidx's own evaluator is not public).
     */
    public static class PathDataEvaluator implements android.animation.TypeEvaluator<PathParser.PathDataNode[]> {
        /**
         * Output buffer reused across calls. evaluate returns this same array every frame, so a
         * caller holding a previous result sees it overwritten by the next evaluation.
         */
        public PathParser.PathDataNode[] nodes;

        @Override
        public PathParser.PathDataNode[] evaluate(float fraction, PathParser.PathDataNode[] startValue, PathParser.PathDataNode[] endValue) {
            // The buffer is rebuilt from a deep copy of the start nodes on the first call, or when
            // its node structure no longer matches the start value. This keeps interpolation from
            // writing into an incompatible shape.
            if (nodes == null || !PathParser.canMorph(nodes, startValue)) {
                nodes = PathParser.deepCopyNodes(startValue);
            }
            // Interpolation writes into the buffer in place. For example, at fraction 0.25 each
            // coordinate lies a quarter of the way from its start value to its end value.
            PathParser.interpolatePathDataNodes(nodes, startValue, endValue, fraction);
            return nodes;
        }
    }

    /**
     * The token is appended exactly as passed, after the fixed messages path on the mLinkAppCenter
     * base.
     */
    public static String getMessagesUrl(Context context, String token){
        return context.getString(R.string.mLinkAppCenter)+
                "/api/customers/messages?token=" + token;
    }

    public static String getCustomerMessagesUrl(Context context, String memberId){
        StringBuilder overrideUrlBuilder = new StringBuilder();
        // The helper writes into the supplied builder first. The /messages suffix is appended
        // after it, so it always ends the URL.
        StringUtils.getBaseUrl(context, R.string.mLinkAppCenter, overrideUrlBuilder, "/api/customers/", memberId);
        overrideUrlBuilder.append("/messages");
        return overrideUrlBuilder.toString();
    }

    /**
     * Uses the mLinkCloud base rather than mLinkAppCenter, with no query parameters.
     */
    public static String getCustomerProfileDetailsUrl(Context context) {
        return (new StringBuilder(context.getString(R.string.mLinkCloud)))
                .append("/api/v1/my-customer-profile-details").toString();
    }

    public static java.lang.String getProcessPaymentUrl(Context context, String messageId) {
        StringBuilder stringBuilder = new StringBuilder();
        // The helper fills the builder with the api_key part. bundle_id and message_id then follow
        // in this fixed order.
        StringUtils.getBaseUrlWithKey(context, R.string.appcenter, stringBuilder,
                "/api/vehicle_drop_offs/process_payment?api_key=", R.string.api_key);
        stringBuilder.append("&bundle_id=");
        stringBuilder.append(context.getString(R.string.bundle_id));
        stringBuilder.append("&message_id=");
        stringBuilder.append(messageId);
        return stringBuilder.toString();
    }

    public static java.lang.String getUserDeclinedPaymentUrl(Context context, java.lang.String messageId) {
        StringBuilder stringBuilder = new StringBuilder();
        // Same shape as getProcessPaymentUrl; only the endpoint path differs.
        StringUtils.getBaseUrlWithKey(context, R.string.appcenter, stringBuilder,
                "/api/vehicle_drop_offs/user_declined_payment?api_key=", R.string.api_key);
        stringBuilder.append("&bundle_id=");
        stringBuilder.append(context.getString(R.string.bundle_id));
        stringBuilder.append("&message_id=");
        stringBuilder.append(messageId);
        return stringBuilder.toString();
    }

    public  static java.lang.String getCreateVehicleDropOffUrl(Context context) {
        // Uses the appcenter resource, not mLinkAppCenter, and carries no query string.
        return (context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/create_new_vehicle_drop_off");
    }

    /**
     * Fills one animator from the attributes of the current tag. The theme is passed as person and
     * the attribute set as quantity. A null animation yields a new plain ValueAnimator. countDate
     * scales the sampling tolerance for pathData. object is the parser whose tag is read.
     */
    public static android.animation.ValueAnimator loadAnimator(android.content.Context context, android.content.res.Resources resources, android.content.res.Resources.Theme person, android.util.AttributeSet quantity, android.animation.ValueAnimator animation, float countDate, org.xmlpull.v1.XmlPullParser object) {
        // Both arrays are resolved from the same attribute set. Index arguments below refer to
        // STYLEABLE_ANIMATOR and STYLEABLE_PROPERTY_ANIMATOR respectively.
        android.content.res.TypedArray propertyValues = TypedArrayUtils.obtainAttributes(resources, person, quantity, STYLEABLE_ANIMATOR);
        android.content.res.TypedArray parser = TypedArrayUtils.obtainAttributes(resources, person, quantity, STYLEABLE_PROPERTY_ANIMATOR);
        android.animation.ValueAnimator capacity;
        // parseAnimators passes an ObjectAnimator for objectAnimator tags and null for animator
        // tags.
        if (animation == null) {
            capacity = new android.animation.ValueAnimator();
        } else {
            capacity = animation;
        }

        // Defaults when the attribute is absent: 300 ms duration, no start offset, and value type
        // 4, which is resolved from the values below.
        long duration = TypedArrayUtils.getNamedInt(propertyValues, object, "duration", 1, 300);
        long startDelay = TypedArrayUtils.getNamedInt(propertyValues, object, "startOffset", 2, 0);
        int valueType = TypedArrayUtils.getNamedInt(propertyValues, object, "valueType", 7, 4);
        // A value holder is built only when the tag names both valueFrom and valueTo. With either
        // one missing, the animator's existing values stay untouched.
        if (TypedArrayUtils.hasAttribute(object, "valueFrom") && TypedArrayUtils.hasAttribute(object, "valueTo")) {
            // Type 4 is resolved here: if either end holds a color literal, the type becomes 3;
            // otherwise it becomes 0. For example, valueFrom="#ff0000" with valueTo="1" resolves
            // to 3.
            if (valueType == 4) {
                android.util.TypedValue typedValueFrom = propertyValues.peekValue(5);
                boolean hasFrom = typedValueFrom != null;
                int from = hasFrom ? typedValueFrom.type : 0;
                android.util.TypedValue typedValueTo = propertyValues.peekValue(6);
                boolean hasTo = typedValueTo != null;
                int to = hasTo ? typedValueTo.type : 0;
                if (hasFrom && isColorType(from) || hasTo && isColorType(to)) {
                    valueType = 3;
                } else {
                    valueType = 0;
                }
            }

            // Indices 5 and 6 are valueFrom and valueTo. The empty property name is replaced for
            // object animators when setPropertyName below renames the first holder.
            android.animation.PropertyValuesHolder arguments = createPropertyValuesHolder(propertyValues, valueType, 5, 6, "");
            if (arguments != null) {
                capacity.setValues(arguments);
            }
        }

        // Timing and repeat settings are applied after the values. Repeat mode defaults to RESTART
        // and repeat count to 0.
        capacity.setDuration(duration);
        capacity.setStartDelay(startDelay);
        capacity.setRepeatCount(TypedArrayUtils.getNamedInt(propertyValues, object, "repeatCount", 3, 0));
        capacity.setRepeatMode(TypedArrayUtils.getNamedInt(propertyValues, object, "repeatMode", 4, ValueAnimator.RESTART));
        if (parser != null) {
            // This block requires capacity to be an ObjectAnimator.
            android.animation.ObjectAnimator oan = (android.animation.ObjectAnimator) capacity;
            java.lang.String pathData = TypedArrayUtils.getNamedString(parser, object, "pathData", 1);
            // With pathData, the path is sampled into parallel x and y arrays instead of using a
            // single property name.
            if (pathData != null) {
                java.lang.String ixValue = TypedArrayUtils.getNamedString(parser, object, "propertyXName", 2);
                java.lang.String iyValue = TypedArrayUtils.getNamedString(parser, object, "propertyYName", 3);
                // At least one of propertyXName or propertyYName must be given; otherwise
                // inflation fails with the InflateException below.
                if (ixValue != null || iyValue != null) {
                    android.graphics.Path path = PathParser.createPathFromPathData(pathData);
                    // Sample spacing is half of countDate. For example, a path of length 120 with
                    // countDate 1 gives error 0.5, so (120 / 0.5) + 1 = 241 points, capped to 100
                    // below.
                    float error = 0.5F * countDate;
                    android.graphics.PathMeasure pathMeasure = new android.graphics.PathMeasure(path, false);
                    // Holds the cumulative distance at which each contour starts, beginning with
                    // 0. After the loop its last entry is the total length.
                    java.util.ArrayList<java.lang.Float> crowdingFactor = new java.util.ArrayList<>();
                    crowdingFactor.add(0.0F);
                    float distance = 0.0F;

                    // Each pass adds one contour's length. After the last contour, distance holds
                    // the total length of the path.
                    do {
                        float segmentLength = pathMeasure.getLength();
                        crowdingFactor.add(distance += segmentLength);
                    } while (pathMeasure.nextContour());

                    // A fresh PathMeasure restarts at the first contour, because the loop above
                    // already advanced the old one past the end.
                    pathMeasure = new android.graphics.PathMeasure(path, false);
                    int numPoints = Math.min(100, (int) (distance / error) + 1);
                    float[] util = new float[numPoints];
                    float[] plus = new float[numPoints];
                    float[] posTan = new float[2];
                    // Even spacing between samples. With length 120 and 100 points, the step is
                    // 120 / 99, about 1.21.
                    float scaleFactor = distance / (float) (numPoints - 1);
                    int contourIndex = 0;
                    distance = 0.0F;

                    for (int i = 0; i < numPoints; ++i) {
                        // The position inside the current contour is the global distance minus
                        // that contour's start offset.
                        pathMeasure.getPosTan(distance - (float) crowdingFactor.get(contourIndex), posTan, null);
                        util[i] = posTan[0];
                        plus[i] = posTan[1];
                        distance += scaleFactor;
                        int contourIndexPlus = contourIndex + 1;
                        // Moves to the next contour once the running distance passes that
                        // contour's start. At most one contour is advanced per sample.
                        if (contourIndexPlus < crowdingFactor.size() && distance > crowdingFactor.get(contourIndexPlus)) {
                            pathMeasure.nextContour();
                            ++contourIndex;
                        }
                    }

                    android.animation.PropertyValuesHolder str = null;
                    android.animation.PropertyValuesHolder vh0 = null;
                    // A holder is created only for each axis name given, so a path can drive x
                    // alone, y alone, or both.
                    if (ixValue != null) {
                        str = PropertyValuesHolder.ofFloat(ixValue, util);
                    }

                    if (iyValue != null) {
                        vh0 = PropertyValuesHolder.ofFloat(iyValue, plus);
                    }

                    // Only the non-null holders are installed, so setValues never receives a null
                    // entry when just one axis was named.
                    if (str == null) {
                        oan.setValues(vh0);
                    } else if (vh0 == null) {
                        oan.setValues(str);
                    } else {
                        oan.setValues(str, vh0);
                    }
                } else {
                    throw new android.view.InflateException(parser.getPositionDescription() + " propertyXName or propertyYName is needed for PathData");
                }
            } else {
                // Without pathData, the animator's target property comes from propertyName at
                // index 0.
                oan.setPropertyName(TypedArrayUtils.getNamedString(parser, object, "propertyName", 0));
            }
        }

        // A resource id of 0 means no interpolator, and the animator keeps its default.
        int interpId = TypedArrayUtils.getNamedResourceId(propertyValues, object, "interpolator", 0, 0);
        if (interpId > 0) {
            capacity.setInterpolator(loadInterpolator(context, interpId));
        }

        // Both arrays are recycled once every attribute has been read; they must not be touched
        // afterwards.
        propertyValues.recycle();
        if (parser != null) {
            parser.recycle();
        }

        return capacity;
    }

    /**
     * The message is dropped unless Log.VERBOSE is loggable for the tag.
     */
    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }

    }

    /**
     * The message is dropped unless Log.WARN is loggable for the tag.
     */
    public static void logWarning(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }

    }

    /**
     * Calls the hidden ViewGroup.suppressLayout through reflection. A failed lookup or call is
     * logged at info level and otherwise ignored.
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (!sSuppressLayoutMethodFetched) {
            try {
                // getDeclaredMethod searches ViewGroup itself, and setAccessible lets the later
                // invoke reach the method.
                sSuppressLayoutMethod = ViewGroup.class.getDeclaredMethod("suppressLayout", boolean.class);
                sSuppressLayoutMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi18", "Failed to retrieve suppressLayout method", e);
            }
            sSuppressLayoutMethodFetched = true;
        }
        Method method = sSuppressLayoutMethod;
        // A null handle means the lookup failed earlier, so the call quietly does nothing.
        if (method != null) {
            try {
                method.invoke(group, suppress);
            } catch (IllegalAccessException e) {
                Log.i("ViewUtilsApi18", "Failed to invoke suppressLayout method", e);
            } catch (InvocationTargetException e) {
                Log.i("ViewUtilsApi18", "Error invoking suppressLayout method", e);
            }
        }
    }

    /**
     * On API 21 and above the framework loader is used. Below that, the three fast-out system ids
     * map straight to androidx classes, and every other id is parsed from its XML.
     */
    public static android.view.animation.Interpolator loadInterpolator(android.content.Context context, int id) {
        if (Build.VERSION.SDK_INT >= 21) {
            return android.view.animation.AnimationUtils.loadInterpolator(context, id);
        } else {
            XmlResourceParser parser = null;
            Interpolator parserHelper;

            try {
                if (id == android.R.interpolator.fast_out_linear_in) {
                    return new FastOutLinearInInterpolator();
                }

                if (id == android.R.interpolator.fast_out_slow_in) {
                    return new FastOutSlowInInterpolator();
                }

                if (id == android.R.interpolator.linear_out_slow_in) {
                    return new LinearOutSlowInInterpolator();
                }

                // The parser opened here is closed in the finally block on every path, including
                // both exception paths.
                parser = context.getResources().getAnimation(id);
                Resources resources = context.getResources();
                Resources.Theme theme = context.getTheme();
                parserHelper = parseInterpolator(context, parser);
            } catch (XmlPullParserException parseException) {
                // Parse and IO failures are both rethrown as NotFoundException, with the original
                // exception kept as the cause. For example, id 255 is reported as #0xff.
                Resources.NotFoundException rnf = new Resources.NotFoundException("Can\'t load animation resource ID #0x" + Integer.toHexString(id));
                rnf.initCause(parseException);
                throw rnf;
            } catch (IOException ioException) {
                Resources.NotFoundException rnf = new Resources.NotFoundException("Can\'t load animation resource ID #0x" + Integer.toHexString(id));
                rnf.initCause(ioException);
                throw rnf;
            } finally {
                if (parser != null) {
                    parser.close();
                }

            }

            return parserHelper;
        }
    }

    /**
     * Parses the animator tags under the current element. It stops at the END_TAG at the starting
     * depth, or at the end of the document. Children are attached to parent (together when
     * sequenceOrdering is 0, sequentially otherwise), and the last animator parsed at this level
     * is returned.
     */
    public static android.animation.Animator parseAnimators(android.content.Context context, android.content.res.Resources resources, android.content.res.Resources.Theme theme, org.xmlpull.v1.XmlPullParser parser, android.util.AttributeSet attrs, android.animation.AnimatorSet parent, int sequenceOrdering, float pixelSize) throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
        int depth = parser.getDepth();
        Animator anim = null;
        ArrayList<Animator> childAnims = null;


        while (true) {
            int type;
            // Events inside nested elements are consumed here. The loop ends only at an END_TAG
            // back at the starting depth, or at END_DOCUMENT.
            while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (type == XmlPullParser.START_TAG) {
                    boolean gotValues = false;
                    String name = parser.getName();
                    if (name.equals("objectAnimator")) {
                        // Object animators arrive pre-created, so loadAnimator can set the
                        // property name and path holders on them.
                        anim = loadAnimator(context, resources, theme, attrs, new ObjectAnimator(), pixelSize, parser);
                    } else if (name.equals("animator")) {
                        anim = loadAnimator(context, resources, theme, attrs, null, pixelSize, parser);
                    } else if (name.equals("set")) {
                        Animator animSet = new AnimatorSet();
                        TypedArray a =  TypedArrayUtils.obtainAttributes(resources, theme, attrs, STYLEABLE_ANIMATOR_SET);
                        int ordering = TypedArrayUtils.getNamedInt(a, parser, "ordering", 0, 0);
                        parseAnimators(context, resources, theme, parser, attrs, (android.animation.AnimatorSet) animSet, ordering, pixelSize);
                        a.recycle();
                        anim = animSet;
                    } else {
                        // Any tag other than the four handled names aborts inflation with a
                        // RuntimeException.
                        if (!name.equals("propertyValuesHolder")) {
                            throw new RuntimeException("Unknown animator name: " + parser.getName());
                        }

                        // Holders found here are applied to anim, the animator most recently
                        // parsed at this level. gotValues keeps this tag from being added to the
                        // parent's children.
                        AttributeSet holderAttrs = Xml.asAttributeSet(parser);
                        ArrayList<PropertyValuesHolder> holderList = null;

                        while (true) {
                            // Walks events until an END_TAG or the document end. Each start tag is
                            // checked for propertyValuesHolder.
                            int e = parser.getEventType();
                            if (e == XmlPullParser.END_TAG || e == XmlPullParser.END_DOCUMENT) {
                                gotValues = true;
                                break;
                            }

                            if (e != XmlPullParser.START_TAG) {
                                parser.next();
                                continue;
                            }

                            if (parser.getName().equals("propertyValuesHolder")) {
                                TypedArray a =  TypedArrayUtils.obtainAttributes(resources, theme, holderAttrs, STYLEABLE_PROPERTY_VALUES_HOLDER);
                                String propertyName =
                                        TypedArrayUtils.getNamedString(a, parser, "propertyName", 3);
                                // valueType defaults to 4, which the first keyframe or the from/to
                                // values resolve.
                                int valueType = TypedArrayUtils.getNamedInt(a, parser, "valueType", 2, 4);
                                PropertyValuesHolder pvh = null;
                                ArrayList<Keyframe> keyframeList = null;
                                int valuesType = valueType;

                                while (true) {
                                    int keyframeEvent = parser.next();
                                    if (keyframeEvent == XmlPullParser.END_TAG || keyframeEvent == XmlPullParser.END_DOCUMENT) {
                                        break;
                                    }

                                    if (parser.getName().equals("keyframe")) {
                                        // Only the first keyframe resolves type 4: a color value
                                        // gives 3, anything else 0. Later keyframes in the same
                                        // holder inherit that choice.
                                        if (valuesType == 4) {
                                            TypedArray b1 = TypedArrayUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), STYLEABLE_KEYFRAME);
                                            boolean hasTypeValue = TypedArrayUtils.hasAttribute(parser, "value");
                                            TypedValue typeValue = !hasTypeValue ? null : b1.peekValue(0);
                                            if (typeValue != null && isColorType(typeValue.type)) {
                                                valuesType = 3;
                                            } else {
                                                valuesType = 0;
                                            }
                                            b1.recycle();
                                        }

                                        TypedArray b2 = TypedArrayUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), STYLEABLE_KEYFRAME);
                                        // A fraction of -1 marks a keyframe without a fraction.
                                        // Such keyframes are spread evenly further down.
                                        float fraction = TypedArrayUtils.getNamedFloat(b2, parser, "fraction", 3, -1.0F);
                                        boolean hasValue = TypedArrayUtils.hasAttribute(parser, "value");
                                        TypedValue keyframeValue = !hasValue ? null : b2.peekValue(0);
                                        hasValue = keyframeValue != null;
                                        int keyframeType = valuesType;
                                        if (valuesType == 4) {
                                            if (hasValue && isColorType(keyframeValue.type)) {
                                                keyframeType = 3;
                                            } else {
                                                keyframeType = 0;
                                            }
                                        }

                                        Keyframe keyframe;
                                        // A keyframe with a value becomes a float keyframe for
                                        // type 0 and an int keyframe for types 1 and 3. Other
                                        // types give null and are skipped. A keyframe without a
                                        // value is created empty.
                                        if (hasValue) {
                                            switch (keyframeType) {
                                                case 0:
                                                    keyframe = Keyframe.ofFloat(fraction, TypedArrayUtils.getNamedFloat(b2, parser, "value", 0, 0.0F));
                                                    break;
                                                case 3:
                                                case 1:
                                                    keyframe = Keyframe.ofInt(fraction, TypedArrayUtils.getNamedInt(b2, parser, "value", 0, 0));
                                                    break;
                                                default:
                                                    keyframe = null;
                                            }
                                        } else {
                                            keyframe = keyframeType == 0 ? Keyframe.ofFloat(fraction) : Keyframe.ofInt(fraction);
                                        }

                                        // A keyframe-level interpolator shapes only the interval
                                        // that ends at that keyframe.
                                        int interpolatorId = TypedArrayUtils.getNamedResourceId(b2, parser, "interpolator", 1, 0);
                                        if (interpolatorId > 0) {
                                            android.animation.Keyframe interpolator = keyframe;
                                            interpolator.setInterpolator(loadInterpolator(context, interpolatorId));
                                        }

                                        b2.recycle();
                                        // Null keyframes are left out, so the list holds only
                                        // usable keyframes in document order.
                                        if (keyframe != null) {
                                            if (keyframeList == null) {
                                                keyframeList = new ArrayList<>();
                                            }

                                            keyframeList.add(keyframe);
                                        }

                                        parser.next();
                                    }
                                }

                                int count;
                                // The keyframes are normalised to span fraction 0 to 1. For
                                // example, fractions [0.2, 0.6] become [0, 0.2, 0.6, 1], with
                                // valueless copies added at both ends.
                                if (keyframeList != null && (count = keyframeList.size()) > 0) {
                                    Keyframe firstKeyframe = keyframeList.get(0);
                                    Keyframe lastKeyframe = keyframeList.get(count - 1);
                                    float endFraction = lastKeyframe.getFraction();
                                    // If the last fraction is missing (negative), it becomes 1. If
                                    // it is a real value below 1, a valueless keyframe at 1 is
                                    // appended and count grows.
                                    if (endFraction < 1.0F) {
                                        if (endFraction < 0.0F) {
                                            lastKeyframe.setFraction(1.0F);
                                        } else {
                                            keyframeList.add(keyframeList.size(), createKeyframeWithFraction(lastKeyframe, 1.0F));
                                            ++count;
                                        }
                                    }

                                    float startFraction = firstKeyframe.getFraction();
                                    // The same rule applies at the start: a missing first fraction
                                    // becomes 0, and a positive one gets a valueless keyframe
                                    // prepended at 0.
                                    if (startFraction != 0.0F) {
                                        if (startFraction < 0.0F) {
                                            firstKeyframe.setFraction(0.0F);
                                        } else {
                                            keyframeList.add(0, createKeyframeWithFraction(firstKeyframe, 0.0F));
                                            ++count;
                                        }
                                    }

                                    Keyframe[] keyframes = new Keyframe[count];
                                    keyframeList.toArray(keyframes);

                                    // Interior keyframes still lacking a fraction are spread
                                    // evenly between their known neighbours. For [0, -1, -1, 0.9],
                                    // the gap is (0.9 - 0) / 3 = 0.3, giving 0.3 and 0.6.
                                    for (int endIndex = 0; endIndex < count; ++endIndex) {
                                        Keyframe startIndex = keyframes[endIndex];
                                        if (startIndex.getFraction() < 0.0F) {
                                            if (endIndex == 0) {
                                                startIndex.setFraction(0.0F);
                                            } else if (endIndex == count - 1) {
                                                startIndex.setFraction(1.0F);
                                            } else {
                                                int startIndex1 = endIndex;
                                                int endIndex1 = endIndex;

                                                // Finds the last index of the run of missing
                                                // fractions that starts at endIndex. endIndex1 ends
                                                // on that index.
                                                while (startIndex1 < count - 1 && !(keyframes[startIndex1].getFraction() >= 0.0F)) {
                                                    endIndex1 = startIndex1++;
                                                }

                                                float gap = (keyframes[endIndex1 + 1].getFraction() - keyframes[endIndex - 1].getFraction()) / (float) (endIndex1 - endIndex + 2);

                                                for (int i = endIndex; i <= endIndex1; ++i) {
                                                    keyframes[i].setFraction(keyframes[i - 1].getFraction() + gap);
                                                }
                                            }
                                        }
                                    }

                                    // Color holders need ArgbEvaluator so channels blend
                                    // separately instead of the packed int being interpolated.
                                    pvh = PropertyValuesHolder.ofKeyframe(propertyName, keyframes);
                                    if (valuesType == 3) {
                                        pvh.setEvaluator(ArgbEvaluator.getInstance());
                                    }
                                }

                                // Without keyframes, the holder comes from valueFrom and valueTo
                                // at indices 0 and 1, with type resolution done inside
                                // createPropertyValuesHolder.
                                if (pvh == null) {
                                    pvh = createPropertyValuesHolder(a, valueType, 0, 1, propertyName);
                                }

                                if (pvh != null) {
                                    if (holderList == null) {
                                        holderList = new ArrayList<>();
                                    }

                                    holderList.add(pvh);
                                }

                                a.recycle();
                            }

                            parser.next();
                        }
                        // The collected holders are copied in document order into the array
                        // setValues takes.
                        PropertyValuesHolder[] values = null;
                        if (holderList != null) {
                            int count = holderList.size();
                            values = new PropertyValuesHolder[count];

                            for (int i = 0; i < count; ++i) {
                                values[i] = holderList.get(i);
                            }
                        }

                        // Holders are applied only when the current animator is a ValueAnimator; a
                        // set ignores them.
                        if (values != null && anim instanceof ValueAnimator) {
                            ((ValueAnimator) anim).setValues(values);
                        }
                    }

                    // Children are collected only when a parent set exists. A top-level call just
                    // returns the last animator.
                    if (parent != null && !gotValues) {
                        if (childAnims == null) {
                            childAnims = new ArrayList<>();
                        }

                        childAnims.add(anim);
                    }
                }
            }

            // Children are attached in document order once this level's END_TAG is reached.
            if (parent != null && childAnims != null) {
                Animator[] animsArray = new Animator[childAnims.size()];
                int index = 0;

                Animator child;
                for (Iterator is = childAnims.iterator(); is.hasNext(); animsArray[index++] = child) {
                    child = (Animator) is.next();
                }

                if (sequenceOrdering == 0) {
                    parent.playTogether(animsArray);
                } else {
                    parent.playSequentially(animsArray);
                }
            }

            // For a set tag this is the set itself, already holding its children.
            return anim;
        }
    }

    /**
     * Returns the interpolator of the last recognised tag under the current element, or null if
     * there is none. An unrecognised tag throws a RuntimeException.
     */
    public static Interpolator parseInterpolator(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
        Interpolator interpolator = null;
        int depth = parser.getDepth();

        while (true) {
            int type;
            // Same depth-bounded event walk as parseAnimators. END_DOCUMENT returns whatever was
            // built so far.
            while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    return interpolator;
                }

                if (type == XmlPullParser.START_TAG) {
                    // The attribute set reflects the current tag. Interpolators that take
                    // parameters read them from it in their constructors.
                    Object attrs = Xml.asAttributeSet(parser);
                    String name = parser.getName();
                    if (name.equals("linearInterpolator")) {
                        interpolator = new LinearInterpolator();
                    } else if (name.equals("accelerateInterpolator")) {
                        interpolator = new AccelerateInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("decelerateInterpolator")) {
                        interpolator = new DecelerateInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("accelerateDecelerateInterpolator")) {
                        interpolator = new AccelerateDecelerateInterpolator();
                    } else if (name.equals("cycleInterpolator")) {
                        interpolator = new CycleInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("anticipateInterpolator")) {
                        interpolator = new AnticipateInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("overshootInterpolator")) {
                        interpolator = new OvershootInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("anticipateOvershootInterpolator")) {
                        interpolator = new AnticipateOvershootInterpolator(context, (AttributeSet) attrs);
                    } else if (name.equals("bounceInterpolator")) {
                        interpolator = new BounceInterpolator();
                    } else {
                        if (!name.equals("pathInterpolator")) {
                            throw new RuntimeException("Unknown interpolator name: " + parser.getName());
                        }

                        // The path interpolator also receives the parser so it can read its own
                        // attributes.
                        interpolator = new PathInterpolatorCompat(context, (AttributeSet) attrs, parser);
                    }
                }
            }

            return interpolator;
        }
    }

    public static boolean saveBackgroundBitmap(DealerSettings ds, Context context) {
        // The file name combines the fixed prefix, the settings id and the png extension, so each
        // settings id gets its own file in app-private storage.
        Bitmap backgroundBitmap = AppUtils.getBitmap(ds.backgroundImage);
        String fileName = StringUtils.concat("Background", ds.id, ".png");
        boolean isBackgroundSaved;
        // Any exception thrown while opening, compressing or closing turns into a false return.
        // true means the PNG was written at quality 100.
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            isBackgroundSaved = true;
        } catch (Exception e) {
            isBackgroundSaved = false;
        }
        return isBackgroundSaved;
    }

    public static String getCreateDeviceUrl(Context context) {
        // The URL ends with a bare ? so a query string can follow directly.
        return (context.getString(R.string.appcenter) + "/api/apn_devices/create_new_device?");
    }

    public static String getBeaconsUrl(Context context, String uuid, int majorAddress, int minorAddress) {
        StringBuilder beaconsUrlBuilder  = new StringBuilder();
        // The helper writes the base and the uuid. Major, minor, the stored registration id and a
        // fixed android platform value are then appended in this order.
        StringUtils.getBaseUrl(context, R.string.mLinkAppCenter, beaconsUrlBuilder, "/api/beacons?uuid=", uuid);
        beaconsUrlBuilder.append("&ma=");
        beaconsUrlBuilder.append(majorAddress);
        beaconsUrlBuilder.append("&mi=");
        beaconsUrlBuilder.append(minorAddress);
        beaconsUrlBuilder.append("&token=");
        beaconsUrlBuilder.append(UserPrefs.getRegId(context));
        beaconsUrlBuilder.append("&platform=");
        beaconsUrlBuilder.append("android");
        return beaconsUrlBuilder.toString();
    }

    /**
     * True for the TypedValue color types 28 to 31 (TYPE_FIRST_COLOR_INT through
     * TYPE_LAST_COLOR_INT), which cover the #argb8, #rgb8, #argb4 and #rgb4 literal forms.
     */
    public static boolean isColorType(int type) {
        return type >= 28 && type <= 31;
    }

    /**
     * Builds one holder from the from and to entries at the given indices. Type 2 morphs path
     * data, type 3 yields ints with ArgbEvaluator, type 0 yields floats, and other types yield
     * ints. Type 4 is first resolved to 3 or 0.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray styledAttributes, int valueType, int valueFromId, int valueToId, String propertyName) {
        TypedValue tvFrom = styledAttributes.peekValue(valueFromId);
        boolean hasFrom = tvFrom != null;
        int fromType = hasFrom ? tvFrom.type : 0;
        TypedValue tvTo = styledAttributes.peekValue(valueToId);
        boolean hasTo = tvTo != null;
        int toType = hasTo ? tvTo.type : 0;
        // Resolution matches loadAnimator: a color literal at either end gives 3, otherwise 0.
        if (valueType == 4) {
            if (hasFrom && isColorType(fromType) || hasTo && isColorType(toType)) {
                valueType = 3;
            } else {
                valueType = 0;
            }
        }

        boolean getFloats = valueType == 0;
        android.animation.PropertyValuesHolder propertyValuesHolder = null;
        // Path strings are parsed into node arrays. Two present paths must be morphable or an
        // InflateException is thrown; a single path gives a one-value holder.
        if (valueType == 2) {
            String fromString = styledAttributes.getString(valueFromId);
            String toString = styledAttributes.getString(valueToId);
            PathParser.PathDataNode[] fromPath = PathParser.createNodesFromPathData(fromString);
            PathParser.PathDataNode[] toPath = PathParser.createNodesFromPathData(toString);
            if (fromPath != null || toPath != null) {
                if (fromPath != null) {
                    PathDataEvaluator nodeEvaluator = new PathDataEvaluator();
                    if (toPath != null) {
                        if (PathParser.canMorph(fromPath, toPath)) {
                            propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName, nodeEvaluator, fromPath, toPath);
                        } else {
                            throw new InflateException(" Can\'t morph from " + fromString + " to " + toString);
                        }
                    } else {
                        propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName, nodeEvaluator, new Object[]{fromPath});
                    }
                } else if (toPath != null) {
                    propertyValuesHolder = PropertyValuesHolder.ofObject(propertyName, new PathDataEvaluator(), new Object[]{toPath});
                }
            }
        } else {
            // Only color holders get an evaluator. Float and plain int holders keep the default
            // one.
            ArgbEvaluator evaluator = valueType == 3 ? ArgbEvaluator.getInstance() : null;
            if (getFloats) {
                float valueFrom;
                float valueTo;
                if (hasFrom) {
                    // Type 5 is a dimension, read with getDimension so units become pixels. Any
                    // other type is read as a raw float.
                    if (fromType == 5) {
                        valueFrom = styledAttributes.getDimension(valueFromId, 0.0F);
                    } else {
                        valueFrom = styledAttributes.getFloat(valueFromId, 0.0F);
                    }

                    if (hasTo) {
                        if (toType == 5) {
                            valueTo = styledAttributes.getDimension(valueToId, 0.0F);
                        } else {
                            valueTo = styledAttributes.getFloat(valueToId, 0.0F);
                        }

                        propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName, valueFrom, valueTo);
                    } else {
                        propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName, valueFrom);
                    }
                } else {
                    if (toType == 5) {
                        valueTo = styledAttributes.getDimension(valueToId, 0.0F);
                    } else {
                        valueTo = styledAttributes.getFloat(valueToId, 0.0F);
                    }

                    propertyValuesHolder = PropertyValuesHolder.ofFloat(propertyName, valueTo);
                }
            } else {
                int valueToInt;
                if (hasFrom) {
                    int valueFromInt;
                    // In the int branch, dimensions are truncated by the cast (12.7 px gives 12).
                    // Colors are read with getColor and everything else with getInt.
                    if (fromType == 5) {
                        valueFromInt = (int) styledAttributes.getDimension(valueFromId, 0.0F);
                    } else if (isColorType(fromType)) {
                        valueFromInt = styledAttributes.getColor(valueFromId, 0);
                    } else {
                        valueFromInt = styledAttributes.getInt(valueFromId, 0);
                    }

                    if (hasTo) {
                        if (toType == 5) {
                            valueToInt = (int) styledAttributes.getDimension(valueToId, 0.0F);
                        } else if (isColorType(toType)) {
                            valueToInt = styledAttributes.getColor(valueToId, 0);
                        } else {
                            valueToInt = styledAttributes.getInt(valueToId, 0);
                        }

                        propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName, valueFromInt, valueToInt);
                    } else {
                        propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName, valueFromInt);
                    }
                } else if (hasTo) {
                    if (toType == 5) {
                        valueToInt = (int) styledAttributes.getDimension(valueToId, 0.0F);
                    } else if (isColorType(toType)) {
                        valueToInt = styledAttributes.getColor(valueToId, 0);
                    } else {
                        valueToInt = styledAttributes.getInt(valueToId, 0);
                    }

                    propertyValuesHolder = PropertyValuesHolder.ofInt(propertyName, valueToInt);
                }
            }

            // The evaluator is applied only when a holder was actually built.
            if (propertyValuesHolder != null && evaluator != null) {
                propertyValuesHolder.setEvaluator(evaluator);
            }
        }

        return propertyValuesHolder;
    }

    /**
     * Copies only the value type into a new valueless keyframe at the given fraction. The source
     * keyframe's value and interpolator are not carried over.
     */
    public static Keyframe createKeyframeWithFraction(Keyframe keyframe, float fraction) {
        Keyframe newKeyframe;
        if (keyframe.getType() == Float.TYPE) {
            newKeyframe = Keyframe.ofFloat(fraction);
        } else if (keyframe.getType() == Integer.TYPE) {
            newKeyframe = Keyframe.ofInt(fraction);
        } else {
            newKeyframe = Keyframe.ofObject(fraction);
        }
        return newKeyframe;
    }

    /**
     *
     * @param context current activity instance
     * @return {@code String} file name of the blurred background image.
     */
    public static String getBlurredBackgroundPath(Context context) {
        // The current location's id keeps each location's blurred image in a separate file.
        String fileName = StringUtils.concat("blurredBackground", LocationHelper.getCurrentLocation(context).id,
                ".png");
        return fileName;
    }

    public static String getCreateMessageUrl(Context context) {
        // Uses the appcenter base with a fixed path and no query string.
        return (context.getString(R.string.appcenter) + "/api/received_messages/create_new_message");
    }

    /**
     * Builds the url that returns the file access urls of a custom form file.
     *
     * @param context   {@link Context} used to read the string resources.
     * @param fileName  {@link String} file name.
     * @param mimeType  {@link String} mime type.
     */
    public static String getFileAccessUrl(Context context, String fileName, String mimeType) {
        StringBuilder fileAccessUrlBuilder = new StringBuilder();
        // Unlike the snake_case keys of the drop-off URLs, this endpoint's query keys are
        // camelCase: apiKey, bundleId, fileName, mimeType.
        StringUtils.getBaseUrlWithKey(context, R.string.mLinkAppCenter, fileAccessUrlBuilder,
                "/api/custom-forms/file-access-urls?apiKey=", R.string.api_key);
        fileAccessUrlBuilder.append("&bundleId=");
        fileAccessUrlBuilder.append(context.getString(R.string.bundle_id));
        fileAccessUrlBuilder.append("&fileName=");
        fileAccessUrlBuilder.append(fileName);
        fileAccessUrlBuilder.append("&mimeType=");
        fileAccessUrlBuilder.append(mimeType);
        return fileAccessUrlBuilder.toString();
    }

    public static String getVehicleImageSignedGetUrl(Context context, String vehicleId) {
        StringBuilder vehicleImageSignedGetUrlBuilder = new StringBuilder();
        // The vehicle id becomes a path segment before the fixed signed-get suffix.
        StringUtils.getBaseUrl(context, R.string.mLinkCloud, vehicleImageSignedGetUrlBuilder,
                        "/api/v1/customer-vehicles/", vehicleId);
        vehicleImageSignedGetUrlBuilder.append("/image/signed-get-url");
        return vehicleImageSignedGetUrlBuilder.toString();
    }

    public static String getVehicleImageSignedPutUrl(Context context, String vehicleId,
                                               String fileName, String mimeType) {
        StringBuilder vehicleImageSignedPutUrlBuilder = new StringBuilder();
        StringUtils.getBaseUrl(context, R.string.mLinkCloud, vehicleImageSignedPutUrlBuilder,
                        "/api/v1/customer-vehicles/", vehicleId);
        // The file name and mime type follow as query parameters, appended as given.
        vehicleImageSignedPutUrlBuilder.append("/image/signed-put-url");
        vehicleImageSignedPutUrlBuilder.append("?name=");
        vehicleImageSignedPutUrlBuilder.append(fileName);
        vehicleImageSignedPutUrlBuilder.append("&mimeType=");
        vehicleImageSignedPutUrlBuilder.append(mimeType);
        return vehicleImageSignedPutUrlBuilder.toString();
    }

    public static String getDealerLogoPath(String dealerId) {
        // The prefix, dealer id and png extension are passed to StringUtils.concat in that order.
        return StringUtils.concat("DealerLogo", dealerId, ".png");
    }

    /**
     *
     * @return {@code String} url string.
     */
    public static String getNotificationSettingsUrl(Context context) {
        // bundle_id is the only query parameter, read from resources.
        return (context.getString(R.string.appcenter) + "/api/device_notification_settings/create_new_setting?bundle_id=" +
                context.getString(R.string.bundle_id));
    }

    /**
     * A non-empty formType decides the icon on its own. Otherwise the icon is chosen by the
     * feature's ordinal, so reordering AppFeature constants changes which icon each feature gets.
     * Ordinals not listed give null.
     */
    public static Drawable getDashboardIcon(Context context, AppFeature code, String formType) {
        Drawable img;
        if (formType != null && !formType.isEmpty()) {
            // customer_documents has its own icon; every other form type shares the generic form
            // icon.
            switch (formType) {
                case "customer_documents":
                    img = context.getResources()
                            .getDrawable(R.drawable.whiteicon_documents);
                    return img;
                default:
                        img = context.getResources()
                                .getDrawable(R.drawable.dashboard_toolkit_icon_screen_form);
                    return img;
            }
        } else switch (code.ordinal()) {
            case 1:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);
                break;
            case 2:
                img = context.getResources()
                        .getDrawable(R.drawable.ic_perm_identity_white_36dp);
                break;
            case 3:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_url);
                break;
            case 4:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_inventory);
                break;
            case 5:
                // This case builds a badge over the layer list that shows the unread push message
                // count for the current location.
                LayerDrawable badgeLayerDrawable = (LayerDrawable) context.getResources()
                        .getDrawable(R.drawable.push_msg_badge_drawable_layer_list);
                int messageCount = 0;
                String locationId = LocationHelper.getCurrentLocation(context).id;
                // With a cached push file, the stored messages for the location and the messages
                // from LocationHelper are both processed, and their unread entries are summed.
                if (PushMessageStore.isPushFileCached(context)) {
                    ArrayList<PushMessage> daoMessages =
                            PushMessageStore.readPushMessages(context, locationId);
                    if (daoMessages != null) {
                        PushMessageStore.processPushMessages(context, daoMessages, locationId);
                        for (PushMessage daoMessage : daoMessages) {
                            if (!daoMessage.isRead(context)) messageCount++;
                        }
                    }
                    ArrayList<PushMessage> cloudMessages = LocationHelper.getPushMessages(context);
                    if (cloudMessages != null) {
                        PushMessageStore.processPushMessages(context, cloudMessages, locationId);
                        for (final PushMessage message : cloudMessages) {
                            if (!message.isRead(context)) messageCount++;
                        }
                    }
                } else {
                    // Without the cache, the count is taken from pushMessageCount.json, an array
                    // of objects with LocationId and Count. The first entry matching the location
                    // wins.
                    try {
                        String jsonObjectString;
                        try {
                            FileInputStream fis = context.openFileInput("pushMessageCount.json");
                            // available() is used as the file length, and the whole buffer is
                            // filled by one read before decoding as UTF-8.
                            int size = fis.available();
                            byte[] buffer = new byte[size];
                            //noinspection ResultOfMethodCallIgnored
                            fis.read(buffer);
                            fis.close();
                            jsonObjectString = new String(buffer, "UTF-8");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed read leaves an empty string, which JSONArray rejects with a
                            // JSONException. The outer catch then leaves the count at zero.
                            jsonObjectString = "";
                        }
                        JSONArray pushMessageCountArray = new JSONArray(jsonObjectString);
                        for (int i = 0; i < pushMessageCountArray.length(); i++) {
                            JSONObject pushMessageCountObject = pushMessageCountArray.getJSONObject(i);
                            if (pushMessageCountObject.getString("LocationId").equals(locationId)) {
                                messageCount = pushMessageCountObject.getInt("Count");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The badge color comes from the location's accent color string, and
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                int badgeColor = Color.parseColor(LocationHelper.getCurrentLocation(context).getAccentColor());
                TextBadgeDrawable badgeDrawable = new TextBadgeDrawable(badgeColor);
                badgeDrawable.text = Integer.toString(messageCount);
                // The text is set even for zero, but the badge is drawn only when the count is
                // positive.
                badgeDrawable.visible = messageCount > 0;
                badgeDrawable.invalidateSelf();
                // mutate gives this drawable its own state, so swapping the badge layer does not
                // change other drawables loaded from the same resource.
                badgeLayerDrawable.mutate();
                badgeLayerDrawable.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);
                img = badgeLayerDrawable;
                break;
            case 6:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_icon_toolkit);
                break;
            case 10:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_location);
                break;
            case 12:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_settings);
                break;
            case 14:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
                break;
            case 15:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);
                break;
            case 16:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
                break;
            case 17:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
                break;
            case 18:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_banks);
                break;
            case 19:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
                break;
            case 20:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
                break;
            case 21:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
                break;
            case 22:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
                break;
            // Two ordinals share the credit form icon.
            case 23:
            case 38:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
                break;
            case 24:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_phone);
                break;
            case 26:
                img = context.getResources()
                        .getDrawable(R.drawable.my_garage_icon);
                break;
            case 27:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_homescreen);
                break;
            case 28:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_referral_form);
                break;
            case 32:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_contact_us);
                break;
            case 34:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_staff_directory);
                break;
            case 35:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_packages);
                break;
            case 36:
                img = context.getResources()
                        .getDrawable(R.drawable.ic_menu_white_48dp);
                break;
            case 39:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_lr);
                break;
            case 40:
                img = context.getResources()
                        .getDrawable(R.drawable.dashboard_toolkit_icon_700credit);
                break;
            default:
                // Unlisted ordinals return null, so callers must handle a missing icon.
                img = null;
        }
        return img;
    }

    public static String getLoyaltyLedgerEntriesUrl(Context context, String loyaltyId, String ledgerId) {
        String loyaltyLedgerEntriesUrl;
        // A program type equal to group, ignoring case, uses the collection path and ignores
        // ledgerId. Any other type appends ledgerId as a final path segment.
        if (MainDataReader.getLoyaltyProgramType(context)
                .equalsIgnoreCase("group")) {
            StringBuilder loyaltyLedgerEntriesUrlBuilder = new StringBuilder();
            StringUtils.getBaseUrl(context, R.string.mLinkCloud, loyaltyLedgerEntriesUrlBuilder,
                    "/api/v1/customers/", loyaltyId);
            loyaltyLedgerEntriesUrlBuilder.append("/loyalty-rewards-ledger-entries");
            loyaltyLedgerEntriesUrl = loyaltyLedgerEntriesUrlBuilder.toString();
        } else {
            StringBuilder loyaltyLedgerEntriesUrlBuilder = new StringBuilder();
            StringUtils.getBaseUrl(context, R.string.mLinkCloud, loyaltyLedgerEntriesUrlBuilder,
                    "/api/v1/customers/", loyaltyId);
            loyaltyLedgerEntriesUrlBuilder.append("/loyalty-rewards-ledger-entries/");
            loyaltyLedgerEntriesUrlBuilder.append(ledgerId);
            loyaltyLedgerEntriesUrl = loyaltyLedgerEntriesUrlBuilder.toString();
        }
        return loyaltyLedgerEntriesUrl;
    }

    public  static String getLoyaltyRewardsScansUrl(Context context, String loyaltyId, String scansId) {
        String loyaltyRewardsTransactionsUrl;
        // Same rule as the ledger entries URL: group programs ignore scansId, and others append it
        // as a path segment.
        if (MainDataReader.getLoyaltyProgramType(context)
                .equalsIgnoreCase("group")) {
            StringBuilder loyaltyRewardsTransactionsUrlBuilder = new StringBuilder();
            StringUtils.getBaseUrl(context, R.string.mLinkCloud, loyaltyRewardsTransactionsUrlBuilder,
                    "/api/v1/customers/", loyaltyId);
            loyaltyRewardsTransactionsUrlBuilder.append("/loyalty-rewards-and-tasks-scans");
            loyaltyRewardsTransactionsUrl = loyaltyRewardsTransactionsUrlBuilder.toString();
        } else {
            StringBuilder loyaltyRewardsTransactionUrlBuilder = new StringBuilder();
            StringUtils.getBaseUrl(context, R.string.mLinkCloud, loyaltyRewardsTransactionUrlBuilder,
                    "/api/v1/customers/", loyaltyId);
            loyaltyRewardsTransactionUrlBuilder.append("/loyalty-rewards-and-tasks-scans/");
            loyaltyRewardsTransactionUrlBuilder.append(scansId);
            loyaltyRewardsTransactionsUrl = loyaltyRewardsTransactionUrlBuilder.toString();
        }
        return loyaltyRewardsTransactionsUrl;
    }

    /**
     *
     * @param dealerId String dealerId to use in the filename.
     * @return {@code String} main form referral image filename.
     */
    public static String getMainFormReferralPath(String dealerId) {
        return StringUtils.concat("mainFormReferral", dealerId, ".png");
    }

    public static String getAppUrl(Context context) {
        StringBuilder appUrlBuilder = new StringBuilder();
        // apptype is fixed to pro, and the version comes from the version string resource.
        StringUtils.getBaseUrlWithKey(context, R.string.mLinkAppCenter, appUrlBuilder,
                "/api/app?apikey=", R.string.api_key);
        appUrlBuilder.append("&bundleid=");
        appUrlBuilder.append(context.getString(R.string.bundle_id));
        appUrlBuilder.append("&apptype=pro&version=");
        appUrlBuilder.append(context.getString(R.string.version));
        return appUrlBuilder.toString();
    }

    public static String getAppConfigUrl(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        // The builder already holds the appcenter base, the api_path resource and api_key= before
        // the helper writes its part. Bundle, testing and version then follow in that order.
        stringBuilder.append(context.getString(R.string.appcenter));
        stringBuilder.append(context.getString(R.string.api_path));
        stringBuilder.append("api_key=");
        StringUtils.getBaseUrlWithKey(context, R.string.api_key, stringBuilder,
                "&app_type=", R.string.liteOrPro);
        stringBuilder.append("&bundle_id=");
        stringBuilder.append(context.getString(R.string.bundle_id));
        stringBuilder.append("&testing=");
        stringBuilder.append(context.getString(R.string.testing));
        stringBuilder.append("&version=");
        stringBuilder.append(context.getString(R.string.version));
        return stringBuilder.toString();
    }

    public static String getMessageCountPerLocationUrl(Context context) {
        StringBuilder messageCountUrlBuilder = new StringBuilder();
        // Only the api key and bundle id are sent, so the counts cover every location of the
        // bundle.
        StringUtils.getBaseUrlWithKey(context, R.string.mLinkAppCenter, messageCountUrlBuilder,
                "/api/messages/count-per-location?apikey=", R.string.api_key);
        messageCountUrlBuilder.append("&bundleid=");
        messageCountUrlBuilder.append(context.getString(R.string.bundle_id));
        return messageCountUrlBuilder.toString();
    }

    public static String getPackagesUrl(Context context, String dealerId, String from,
                                        String to, String makes, String models) {
        StringBuilder packagesUrlBuilder = new StringBuilder();
        // The dealer id is a path segment. The from, to, makes and models filters follow as query
        // parameters, appended as given in that order.
        StringUtils.getBaseUrl(context, R.string.mLinkAppCenter, packagesUrlBuilder,
                        "/api/packages/", dealerId);
        packagesUrlBuilder.append("?from=");
        packagesUrlBuilder.append(from);
        packagesUrlBuilder.append("&to=");
        packagesUrlBuilder.append(to);
        packagesUrlBuilder.append("&makes=");
        packagesUrlBuilder.append(makes);
        packagesUrlBuilder.append("&models=");
        packagesUrlBuilder.append(models);
        return packagesUrlBuilder.toString();
    }

    public static String getPriviNixPath(String dealerId) {
        // The prefix, dealer id and png extension are passed to StringUtils.concat in that order.
        return StringUtils.concat("priviNix", dealerId, ".png");
    }

    /**
     *
     * @param context {@link Context} app's context.
     * @return {@code String} grouped staff profile url.
     */
    public static String getStaffProfileGroupedUrl(Context context, String dealerId,
                                                   String token) {
        StringBuilder staffProfilesGroupedUrlBuilder = new StringBuilder();
        // The dealer id and token both become path segments, with /grouped at the end.
        StringUtils.getBaseUrl(context, R.string.mLinkAppCenter, staffProfilesGroupedUrlBuilder,
                        "/api/staff/", dealerId);
        staffProfilesGroupedUrlBuilder.append("/profile/");
        staffProfilesGroupedUrlBuilder.append(token);
        staffProfilesGroupedUrlBuilder.append("/grouped");
        return staffProfilesGroupedUrlBuilder.toString();
    }

    public static String getStaffGroupedUrl(Context context, String dealerId) {
        StringBuilder staffGroupedUrlBuilder = new StringBuilder();
        StringUtils.getBaseUrl(context, R.string.mLinkAppCenter, staffGroupedUrlBuilder,
                        "/api/staff/", dealerId);
        // Same path as the profile variant, without the profile and token segments.
        staffGroupedUrlBuilder.append("/grouped");
        return staffGroupedUrlBuilder.toString();
    }

    /**
     *
     * @param dealerId  {@link String} dealerId
     *                  used to build file name.
     * @return {@code String} Staff Directory File Name.
     */
    public static String getStaffDirectoryPath(String dealerId) {
        // Unlike the image helpers, this name ends in .json.
        return StringUtils.concat("StaffDirectoryData", dealerId, ".json");
    }

    public static String getCustomerStaffUrl(Context context, String token, String ids) {
        StringBuilder customersStaffUrlBuilder = new StringBuilder();
        StringUtils.getBaseUrl(context,
                R.string.mLinkAppCenter, customersStaffUrlBuilder,
                "/api/customers/", token);
        // The ids are appended as one members value, exactly as passed.
        customersStaffUrlBuilder.append("/staff?members=");
        customersStaffUrlBuilder.append(ids);
        return customersStaffUrlBuilder.toString();
    }

}
