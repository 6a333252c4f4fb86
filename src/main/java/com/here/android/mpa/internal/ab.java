/*
 * Drives tile requests and rendering for a set of aj entries, owning the renderer s and the view r
 * that draws through it. Once a(bo) attaches a view, n() reads the viewport from d, hands it to s
 * and every aj, and requests tiles ring by ring around the centre at the current level and at most
 * one coarser level. f() then pushes the merged tile map from e() to s, but only when an aj has
 * flagged it dirty. Tasks queued with a(Runnable) run at the start of the next frame through l().
 * Frame and view events arrive through the ab$3 and ab$4 callbacks.
 */
package com.here.android.mpa.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ab {
    static long b = System.currentTimeMillis();
    static final Runtime f = Runtime.getRuntime();
    bo c;
    /**
     * e() uses index 0 as the base map, and the constructor fills that slot.
     */
    CopyOnWriteArrayList<aj> i = new CopyOnWriteArrayList();
    /**
     * Starts at 131072; n() overwrites it from e.d(), and ab$4 overwrites it after an animation.
     */
    volatile int m;
    private int o;
    bl r;
    ac s;
    private String k;
    private boolean n;
    private CopyOnWriteArrayList<Runnable> t = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList<Runnable> u = new CopyOnWriteArrayList();
    ay$a e;
    boolean j_3 = false;
    as g;
    private aj$a v = new ab$2(this);
    private ac$b w = new ab$3(this);
    private au x = new ab$4(this);
    /**
     * Copy-on-write, so listeners can be added or removed while a frame is notifying them.
     */
    CopyOnWriteArrayList<OnMapRenderListener> y = new CopyOnWriteArrayList();
    private j h = j.a();
    ay d;
    Context a;
    private long l;
    private int p;
    private int q;

    public View a() {
        return this.r;
    }

    /**
     * Adds a base aj, wires s into r as its renderer, and queues the first visibility task before
     * any view is attached.
     */
    @SuppressLint("NewApi")
    public ab(Context context, int mapId) {
        // The application context outlives any Activity that is passed in.
        this.a = context.getApplicationContext();
        this.o = mapId;
        // Added first, so i has an entry at index 0 for e() to read.
        bg layerConfig = new bg("", null, -1);
        layerConfig.a(this.o);
        a(layerConfig);
        this.m = 131072;
        this.s = new ac(context, this.w);
        this.r = new bl(context);
        this.r.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.r.setRenderer(this.s);
        this.s.a(-1);
        this.l = 0;
        this.p = 0;
        this.q = 0;
        // Looper.prepare() throws if the thread already has a Looper, so it is only called when
        // there is none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        a(true);
    }

    public void a(Runnable task) {
        this.u.add(task);
    }

    /**
     * Runs each queued task once, in insertion order, removing each from the queue after it runs.
     */
    final void l() {
        synchronized (this.u) {
            Iterator it = this.u.iterator();
            while (it.hasNext()) {
                Runnable task = (Runnable) it.next();
                task.run();
                // The iterator works on a snapshot, so removing inside the loop is allowed; tasks
                // added meanwhile wait for the next call.
                this.u.remove(task);
            }
        }
    }

    final void m() {
        synchronized (this.t) {
            Iterator it = this.t.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
            this.t.clear();
        }
    }

    private void a(final boolean isVisible) {
        a(new ab$1(this, isVisible));
    }

    /**
     * Configs match by reference. A new config is wrapped in an aj wired to the ab$2 callback and
     * named after its index, so the constructor's layer becomes "0" and the next one "1".
     */
    public boolean a(bg layerConfig) {
        Iterator it = this.i.iterator();
        while (it.hasNext()) {
            if (layerConfig == ((aj) it.next()).a()) {
                return false;
            }
        }
        aj layer = new aj(this.a, layerConfig, this.v);
        boolean z = this.i.add(layer);
        if (z) {
            layer.a(Integer.toString(this.i.size() - 1));
        }
        return z;
    }

    /**
     * Picks the last aj holding this exact config and calls its f() before removing it. It then
     * forces a refresh with b() and r.c(), and returns false when nothing matches.
     */
    public boolean b(bg layerConfig) {
        Iterator it = this.i.iterator();
        aj layerToRemove = null;
        while (it.hasNext()) {
            aj aLayer = (aj) it.next();
            if (layerConfig == aLayer.a()) {
                layerToRemove = aLayer;
            }
        }
        boolean result = false;
        if (layerToRemove != null) {
            layerToRemove.f();
            result = this.i.remove(layerToRemove);
            b();
            this.r.c();
        }
        return result;
    }

    /**
     * Sets n, which c() passes to every aj, then recomputes the requests.
     */
    public void b() {
        this.n = true;
        n();
    }

    /**
     * Does nothing until a(bo) has set c and d. The lock is the same one used by c() and k(), so e
     * is never replaced while they read it.
     */
    final void n() {
        if (this.c != null) {
            synchronized (this) {
                this.e = this.d.s();
                this.m = this.e.d();
                GeoBoundingBox vr = this.e.c();
                this.s.a(this.e, this.m, vr.getTopLeft(), vr.getBottomRight(), this.e.c());
                for (aj layer : this.i) {
                    layer.e();
                }
                int mainLevel = (int) this.e.b();
                int minLevel = (int) this.d.i();
                // At most one coarser level is requested, and only above the minimum level
                for (int level = 1; mainLevel - level > minLevel && level <= 1; level++) {
                    // Example: main level 5 and minimum 2 request level 4 and then 5; with main
                    // level 3 the loop is skipped because 2 > 2 is false.
                    a(mainLevel - level);
                }
                a(mainLevel);
                // Pushes the merged tiles only if an aj marked them dirty while these requests
                // were made.
                f();
            }
        }
    }

    /**
     * Scales the bm.a and bm.b values of the corners and centre by n = 2^level and truncates them
     * to tile indices; at level 3, n is 8 and a value of 0.3 gives tile 2.
     */
    private void a(int level) {
        GeoBoundingBox region = this.e.c();
        if (region == null) {
            Log.wtf("WTF", "NULL Viewable Region.");
            return;
        }
        int n = (int) Math.pow(2.0d, (double) level);
        int x0 = (int) (((double) n) * bm.a(region.getTopLeft()));
        int y0 = (int) (((double) n) * bm.b(region.getTopLeft()));
        int x1 = (int) (((double) n) * bm.a(region.getBottomRight()));
        int y1 = (int) (((double) n) * bm.b(region.getBottomRight()));
        int cx = (int) (((double) n) * bm.a(region.getCenter()));
        int cy = (int) (((double) n) * bm.b(region.getCenter()));
        // Only the bounds are clamped to 0..n-1; cx and cy are not.
        x0 = Math.max(0, x0);
        y0 = Math.max(0, y0);
        x1 = Math.min(n - 1, x1);
        y1 = Math.min(n - 1, y1);
        // The centre tile goes first. Rings then continue to the farther of the right or bottom
        // edge: cx 4, x1 6, cy 3 and y1 4 give rings 1 to 3.
        a(cx, cy, level);
        // Request tiles in square rings spreading out from the centre tile
        for (int r = 1; r <= Math.max((x1 - cx) + 1, (y1 - cy) + 1); r++) {
            // Top edge, left to right. A row one step beyond y0 is still accepted, but columns are
            // kept within x0..x1.
            int y = cy - r;
            if (y >= y0 - 1) {
                for (int dx = -r; dx <= r; dx++) {
                    int tileX = cx + dx;
                    if (tileX >= x0 && tileX <= x1) {
                        a(tileX, y, level);
                    }
                }
            }
            // Right edge, downward from cy-r+1, leaving out the top-right corner that the top edge
            // already requested.
            int x = cx + r;
            if (x <= x1 + 1) {
                for (int dy = -r + 1; dy <= r; dy++) {
                    int tileY = cy + dy;
                    if (tileY >= y0 && tileY <= y1) {
                        a(x, tileY, level);
                    }
                }
            }
            // Bottom edge, right to left from cx+r-1, leaving out the corner that the right edge
            // already covered.
            y = cy + r;
            if (y <= y1 + 1) {
                for (int dx = r - 1; dx >= -r; dx--) {
                    int tileX = cx + dx;
                    if (tileX >= x0 && tileX <= x1) {
                        a(tileX, y, level);
                    }
                }
            }
            // Left edge, upward from cy+r-1, leaving out the bottom-left corner.
            x = cx - r;
            if (x >= x0 - 1) {
                for (int dy = r - 1; dy >= -r; dy--) {
                    int tileY = cy + dy;
                    if (tileY >= y0 && tileY <= y1) {
                        a(x, tileY, level);
                    }
                }
            }
        }
    }

    /**
     * Gives every aj the integer level, the view size, the viewport and the n flag. It reads c and
     * e, which a(bo) and n() set.
     */
    public synchronized void c() {
        for (aj layer : this.i) {
            layer.a((int) this.e.b(), this.c.getWidth(), this.c.getHeight(), this.e.c(), this.n);
        }
    }

    private void a(int x, int y, int zoomLevel) {
        for (aj layer : this.i) {
            layer.a(x, y, zoomLevel);
        }
    }

    /**
     * Switches only to a different view whose getMapImpl() is non-null, registering s.c and the
     * ab$4 listener on it; r.c() is called even when nothing changed.
     */
    public void a(bo mapView) {
        if (mapView != null && mapView != this.c) {
            ay impl = mapView.getMapImpl();
            if (impl != null) {
                this.d = impl;
                this.c = mapView;
                this.c.a(this.s.c);
                this.c.a(this.x);
            }
        }
        d();
    }

    public void d() {
        this.r.c();
    }

    public void a(String tag) {
        this.k = tag;
    }

    /**
     * Runs on graphics detach and needs g set by a(as), because each stored map object is passed
     * back through a(...). When d is set, the queued task with false runs at the next frame.
     */
    final void o() {
        aa.b();
        ad.c();
        for (aj layer : this.i) {
            layer.f();
        }
        for (MapObject mapObject : this.g.b()) {
            a(bc.c(mapObject).n());
        }
        this.s.h();
        if (this.d != null) {
            this.d.b().b();
            a(false);
        }
    }

    /**
     * Starts from index 0's map. A later aj replaces an entry only when the key already exists and
     * its aa.q() is true, so it never adds keys. Example: base keys 1 and 2, then layer 1 with key
     * 2 (q true) and key 3, give 1 from the base, 2 from layer 1, and no 3.
     */
    public HashMap<Long, aa> e() {
        HashMap<Long, aa> output = new HashMap(((aj) this.i.get(0)).b().size());
        for (Map.Entry<Long, aa> pair : ((aj) this.i.get(0)).b().entrySet()) {
            output.put((Long) pair.getKey(), (aa) pair.getValue());
        }
        for (int i = 1; i < this.i.size(); i++) {
            for (Map.Entry<Long, aa> pair2 : ((aj) this.i.get(i)).b().entrySet()) {
                if (((aa) output.get(pair2.getKey())) != null && ((aa) pair2.getValue()).q()) {
                    output.put((Long) pair2.getKey(), (aa) pair2.getValue());
                }
            }
        }
        return output;
    }

    public void f() {
        if (this.j_3) {
            // Cleared before e() runs, so a flag raised during the merge triggers another push on
            // the next call.
            this.j_3 = false;
            this.s.a(e());
        }
    }

    public void a(as mapObjectStore) {
        this.s.a(mapObjectStore);
        // o() reads g to walk the stored map objects.
        this.g = mapObjectStore;
    }

    public void a(List<ai> tmp) {
        this.s.a(tmp);
    }

    public void g() {
        if (this.s != null) {
            this.s.g();
        }
    }

    public ac h() {
        return this.s;
    }

    public void i() {
        this.r.b();
    }

    public void j() {
        this.r.a();
    }

    /**
     * Calls c() on each aj and then pushes any dirty merge, under the lock shared with n() and
     * c().
     */
    public void k() {
        synchronized (this) {
            for (aj layer : this.i) {
                layer.c();
            }
            f();
        }
    }

    public void a(OnMapRenderListener listener) {
        // addIfAbsent keeps one listener from being notified twice per event.
        this.y.addIfAbsent(listener);
    }

    public void b(OnMapRenderListener listener) {
        this.y.remove(listener);
    }
}
