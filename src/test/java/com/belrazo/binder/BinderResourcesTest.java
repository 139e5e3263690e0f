package com.belrazo.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.net.Event;
import com.belrazo.binder.net.Reactor;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.ui.annotation.pageview.layer.SvgLayer;
import com.belrazo.binder.ui.annotation.pageview.tool.action.HighlightTool;
import com.belrazo.binder.ui.annotation.pageview.tool.action.ShapeTool;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager;
import com.belrazo.binder.ui.pager.PageFragmentAdapter;
import com.belrazo.meetsdk.AnnotationToolProvider;
import com.belrazo.meetsdk.filepresenting.AnnotationToolImpl;
import com.privivik.path.CubicSegment;
import com.privivik.path.MoveSegment;
import com.privivik.path.PathElement;
import com.privivik.path.RectAnnotation;
import com.privivik.path.SvgElement;
import com.privivik.path.SvgImageElement;
import com.privivik.path.SvgRectElement;
import com.privivik.path.TextShape;
import com.privivik.path.parser.SvgParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The hand-held R of the meeting SDK is read at run time: the app's resource table must agree with it.
 * Then rules of the binder client that shared pages and their annotations rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderResourcesTest {

    @Test
    public void handHeldIdsNameTheResourcesTheyMean() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("binder_pager", res.getResourceEntryName(R.layout.binder_pager));
        assertEquals("btn_back", res.getResourceEntryName(R.id.btn_back));
        assertEquals("file_type_pdf", res.getResourceEntryName(R.drawable.file_type_pdf));
        assertEquals("Tordara", res.getString(R.string.app_name));
    }

    /** The binder client's one reactor thread runs on after an event that fails. */
    @Test
    public void reactorRunsOnAfterAFailingEvent() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        Reactor.getInstance().postEvent(event("fails", new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("an event that fails");
            }
        }));
        Reactor.getInstance().postEvent(event("next", new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        }));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /** A shared page's annotation shows once changed; picked for editing, it is hidden till saved. */
    @Test
    public void anEditedAnnotationShowsAgainOnceSaved() {
        UndoRedoManager.getInstance().clear();
        SvgLayer layer = annotations();
        layer.addSvg(rect("a"));
        layer.addSvg(rect("a"));
        assertTrue(layer.getElementById("a").isVisible());
        layer.hideSvg("a", true);
        assertFalse(layer.getElementById("a").isVisible());
        layer.addSvg(rect("a"));
        assertTrue(layer.getElementById("a").isVisible());
        UndoRedoManager.getInstance().clear();
    }

    /** An annotation drawn after an undo leaves nothing to redo over it. */
    @Test
    public void aNewAnnotationAfterUndoLeavesNothingToRedo() {
        UndoRedoManager history = UndoRedoManager.getInstance();
        history.clear();
        SvgLayer layer = annotations();
        layer.addSvg(rect("a"));
        history.undo();
        assertTrue(history.canRedo());
        layer.addSvg(rect("b"));
        assertFalse(history.canRedo());
        history.clear();
    }

    /** Pages loaded later replace the stand-in of a position that had no page, without a crash. */
    @Test
    public void pagesReloadOverAPositionThatHadNoPage() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PageFragmentAdapter adapter = new PageFragmentAdapter(activity.getSupportFragmentManager());
        Fragment standIn = adapter.getItem(0);
        adapter.reloadPages(Collections.<PageItem>singletonList(new Page()));
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(standIn));
    }

    /** A shape goes to the server as standard SVG (a curve ends last) and comes back in its own colours. */
    @Test
    public void aShapeComesBackFromTheServerAsItWasDrawn() throws Exception {
        PathElement shape = new PathElement();
        shape.addSegment(new MoveSegment(0, 0));
        shape.addSegment(new CubicSegment(30, 40, 10, 0, 20, 0));
        shape.setFill(Color.RED);
        shape.setStroke(Color.BLUE);
        String svg = shape.toSvgString();
        assertTrue(svg, svg.contains("C10,0,20,0,30,40"));
        SvgElement back = SvgParser.parse(svg).getChildren().get(0);
        assertEquals(Color.RED, (int) back.getFill());
        assertEquals(Color.BLUE, (int) back.getStroke());
        assertEquals(svg, back.toSvgString());
    }

    /** The shapes in a group (a bubble, a tag) are drawn with it. */
    @Test
    public void aGroupDrawsTheShapesInIt() throws Exception {
        SvgElement group = SvgParser.parse("<g id=\"tag\"><path d=\"M0,0 L10,10\" style=\"stroke:rgb(0,0,0)\" /></g>").getChildren().get(0);
        final int[] drawn = {0};
        group.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn[0]++;
            }
        });
        assertEquals(1, drawn[0]);
    }

    /** A sign box dragged by its corner handle grows, on a page that sets no bounds. */
    @Test
    public void aSignBoxResizesByItsHandle() {
        SvgImageElement image = new SvgImageElement();
        image.setPosY(100);
        image.setWidth(200);
        image.setHeight(100);
        RectAnnotation sign = image.convertToRect();
        sign.updatePath();
        assertTrue(sign.hitTestHandle(new PointF(200, 100)));
        sign.onMove(200, 50);
        assertEquals(150, sign.getBounds().height(), 0.01);
    }

    /** A highlight stroke takes the touches on the page, and a touch off the page after it is left alone. */
    @Test
    public void aHighlightTakesOnlyTouchesOnThePage() {
        HighlightTool tool = new HighlightTool();
        tool.setBounds(new RectF(0, 0, 100, 100));
        assertTrue(tool.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)).handled);
        assertTrue(tool.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 20, 0)).dismissed);
        assertFalse(tool.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0)).handled);
    }

    /** A text shape pressed for drawing shows its text over its background, not under it. */
    @Test
    public void aShapeBeingDrawnShowsItsTextOverItsBackground() {
        TextShape shape = new TextShape();
        shape.setWidth(100);
        shape.setHeight(40);
        shape.setText("Hello");
        ShapeTool tool = new ShapeTool();
        tool.setBounds(new RectF(0, 0, 200, 200));
        tool.setAnnotation(shape);
        tool.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        final List<String> drawn = new ArrayList<>();
        tool.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add("background");
            }

            @Override
            public void translate(float dx, float dy) {
                drawn.add("text");
            }
        });
        assertEquals(Arrays.asList("background", "text"), drawn);
    }

    /** The ellipse picked as the annotation tool is told to the tools listener as the ellipse. */
    @Test
    public void theEllipseToolIsToldAsTheEllipse() {
        final AnnotationToolProvider.AnnotationToolType[] told = {null};
        AnnotationToolImpl tool = new AnnotationToolImpl();
        tool.setOnToolsEventListener(new AnnotationToolProvider.OnToolsEventListener() {
            @Override
            public void onToolTypeChanged(AnnotationToolProvider provider, AnnotationToolProvider.AnnotationToolType type) {
                told[0] = type;
            }

            @Override
            public void onToolUndoChanged(AnnotationToolProvider provider, boolean undoable) {
            }

            @Override
            public void onToolRedoChanged(AnnotationToolProvider provider, boolean redoable) {
            }
        });
        tool.setToolType(AnnotationToolProvider.AnnotationToolType.Ellipse);
        assertEquals(AnnotationToolProvider.AnnotationToolType.Ellipse, told[0]);
    }

    private static Event event(final String name, final Runnable work) {
        return new Event() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void run() {
                work.run();
            }
        };
    }

    private static SvgRectElement rect(String id) {
        SvgRectElement rect = new SvgRectElement();
        rect.setUniqueId(id);
        rect.setWidth(50);
        rect.setHeight(20);
        return rect;
    }

    /** An annotation layer whose saves the server takes. */
    private static SvgLayer annotations() {
        SvgLayer layer = new SvgLayer(RuntimeEnvironment.getApplication());
        layer.setModelCallback(new ServerApi() {
            @Override
            public void uploadFile(String filePath, String imageFileName, AsyncResult.Callback2<String> callback) {
                callback.onSuccess(filePath);
            }

            @Override
            public void removeItem(String objectId, int type, AsyncResult.Callback2<Void> callback) {
                callback.onSuccess(null);
            }

            @Override
            public void saveAnnotation(String objectId, String content, int type, List<String> toCreate, List<String> toRemove, AsyncResult.Callback2<Void> callback) {
                callback.onSuccess(null);
            }

            @Override
            public void updateAnnotation(String objectId, String content, int type, List<String> toUpdate, List<String> toRemove, AsyncResult.Callback2<Void> callback) {
                callback.onSuccess(null);
            }
        });
        return layer;
    }

    /** A signature picked again and saved at its fitted size is saved turning about that box's centre. */
    @Test
    public void aSignatureSavedAtItsFittedSizeTurnsAboutItsCentre() {
        UndoRedoManager.getInstance().clear();
        SvgLayer layer = annotations();
        layer.applyMatrix(new android.graphics.Matrix());
        layer.updateUniqueId("s", 60, "<image x=\"0\" y=\"0\" width=\"200\" height=\"100\" transform=\"rotate(90, 100, 50)\" xlink:href=\"sign.png\" />");
        SvgElement sign = layer.findElementAt(10, 10, com.belrazo.binder.ui.annotation.model.AnnotationTool.Sign);
        sign.setSelected(true);
        layer.unapplyMatrix(sign);
        layer.addSvg(sign);
        String saved = sign.toSvgString();
        assertTrue(saved, saved.contains("width=\"100\" height=\"200\" preserveAspectRatio=\"none\" transform=\"rotate(90, 50, 100)\""));
        UndoRedoManager.getInstance().clear();
    }

    /** The annotations hidden by flushing the layer show again, unlocked as before, when it is reset. */
    @Test
    public void aFlushedLayerHidesItsAnnotationsTillReset() {
        UndoRedoManager.getInstance().clear();
        SvgLayer layer = annotations();
        layer.addSvg(rect("a"));
        layer.flush();
        assertFalse(layer.getElementById("a").isVisible());
        layer.reset();
        assertTrue(layer.getElementById("a").isVisible());
        assertFalse(layer.getElementById("a").isLocked());
        UndoRedoManager.getInstance().clear();
    }
}
