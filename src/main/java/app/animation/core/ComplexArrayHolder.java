/*
 * Reuses three untyped fields for unrelated jobs, and each caller must stick to the constructor
 * that set up the matching shape. With a double[] buffer, complex numbers are stored as
 * interleaved (real, imaginary) pairs starting at offset, and the arithmetic methods update them
 * in place. With a Context, the fields cache the results of Play services lookups. With an object
 * array, size and offset act as the count and capacity of a growable stack. In the other roles it
 * delegates animation-spec calls to data, adjusts a View from window insets, or builds a j2.l.
 */
package app.animation.core;

import A.m0_2;
import A.t_2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import x1.D0_2;

/**
 * Shared holder whose {@code data}, {@code size} and {@code offset} serve several roles:
 * an interleaved complex-number buffer, a growable stack, an insets listener and a cached
 * Play services lookup.
 */
public final class ComplexArrayHolder implements
        VectorizedFiniteSpec, R2.e_2, x1.r_2, j2.e_2 {

    /**
     * Must match the active role: double[], Context, View, b4.u_2, m0_2, h2.p_2 or an object
     * array. Each method casts data to the type it needs.
     */
    public Object data;
    /**
     * In complex mode this is the element count, so each element uses two doubles. In stack mode
     * it is the number of pushed items, and in the version lookup 0 means not yet fetched.
     */
    public int size;
    /**
     * In complex mode this is the array index of element 0's real part. In stack mode it is the
     * current capacity, and in the IID lookup 0 means not yet resolved.
     */
    public int offset;

    public ComplexArrayHolder(int kind, boolean placeholder) {
        switch (kind) {
            default:
                data = new ComplexArrayHolder[256];
                size = 0;
                offset = 0;
                break;
            case 8:
                // Kind 8 is the shape j() expects: a b4.u_2 in data with size and offset both
                // 8000.
                data = new b4.u_2(25);
                size = 8000;
                offset = 8000;
                break;
        }
    }

    /**
     * For index 2 and offset 0, the real part goes to slot 4 and the imaginary part to slot 5.
     */
    public final void setComplex(int index, double real, double imag) {
        int h = realIndex(index);
        double[] backing = (double[]) data;
        backing[h] = real;
        backing[h + 1] = imag;
    }

    /**
     * Replaces each element with its complex product with the element at the same position in
     * other: (a+bi)(c+di) = (ac-bd) + (ad+bc)i. Both real and imaginary parts are read before
     * either is written, and other must hold at least size elements from its offset.
     */
    public final void multiplyInPlace(ComplexArrayHolder other) {
        double a, b, c, d, re, im;
        int k = offset, limit = offset + (size << 1), m = other.offset;
        while (k < limit) {
            a = ((double[]) data)[k++];
            b = ((double[]) data)[k];
            c = ((double[]) other.data)[m++];
            d = ((double[]) other.data)[m++];

            re = a * c - b * d;
            im = a * d + b * c;

            ((double[]) data)[k - 1] = re;
            ((double[]) data)[k++] = im;
        }
    }

    /**
     * Stores i times the product of the element and z, treating z.a as the real part and z.b as
     * the imaginary part. For the element 1 and z = 2+3i, the product is 2+3i, and the stored
     * result is -3+2i.
     */
    public final void multiplyRotated(int index, se.f_2 z) {
        double a, b, c, d, re, im;
        int h = realIndex(index);
        int k = imagIndex(index);

        a = ((double[]) data)[h];
        b = ((double[]) data)[k];
        c = -b;
        d = z.a;

        re = -a * z.b + c * d;
        im = a * d + c * z.b;

        ((double[]) data)[h] = re;
        ((double[]) data)[k] = im;
    }

    /**
     * Plain complex product, element times (z.a + z.b·i). For example, (1+2i)(3+4i) gives -5+10i.
     */
    public final void multiplyAt(int index, se.f_2 z) {
        double a, b, re, im;
        int h = realIndex(index);
        int k = imagIndex(index);

        a = ((double[]) data)[h];
        b = ((double[]) data)[k];

        re = a * z.a + b * -z.b;
        im = a * z.b + b * z.a;

        ((double[]) data)[h] = re;
        ((double[]) data)[k] = im;
    }

    /**
     * Multiplies by the conjugate of z. For example, (1+2i)(3-4i) gives 11+2i.
     */
    public final void multiplyConjugateAt(int index, se.f_2 z) {
        double a, b, re, im;
        int h = realIndex(index);
        int k = imagIndex(index);

        a = ((double[]) data)[h];
        b = ((double[]) data)[k];

        re = a * z.a + b * z.b;
        im = a * -z.b + b * z.a;

        ((double[]) data)[h] = re;
        ((double[]) data)[k] = im;
    }

    /**
     * Stores -i times the element times the conjugate of z. For example, with element 1+2i and z =
     * 3+4i, the conjugate product is 11+2i, so the result is 2-11i.
     */
    public final void multiplyNegatedAt(int index, se.f_2 z) {
        double a, b, re, im;
        int h = realIndex(index);
        int k = imagIndex(index);

        a = ((double[]) data)[h];
        b = ((double[]) data)[k];

        re = -a * z.b + b * z.a;
        im = -a * z.a + -b * z.b;

        ((double[]) data)[h] = re;
        ((double[]) data)[k] = im;
    }

    /**
     * Squares every element in place: (a+bi)² = (a²-b²) + 2ab·i. For example, 1+2i becomes -3+4i.
     */
    public final void squareAll() {
        int k = offset;
        double a, b, re, im;
        int limit = offset + (size << 1);

        while (k < limit) {
            a = ((double[]) data)[k++];
            b = ((double[]) data)[k];

            re = -b * b + a * a;
            im = a * 2.0 * b;

            ((double[]) data)[k - 1] = re;
            ((double[]) data)[k++] = im;
        }
    }

    public final void multiplyInto(ComplexArrayHolder other) {
        double a;
        double b;

        int m = other.offset;
        int k = offset;
        int limit = offset + (size << 1);
        while (k < limit) {
            a = ((double[]) data)[k];
            b = ((double[]) other.data)[m];
            ((double[]) data)[k] = b * a;
            ((double[]) data)[k + 1] = a * ((double[]) other.data)[m + 1];
            k += 2;
            m += 2;
        }
    }

    /**
     * Multiplies each element by the conjugate of the element at the same position in x. The real
     * part is written back before the imaginary part is computed, but only c and d, which were
     * read earlier, are used afterwards, so the result holds.
     */
    public final void multiplyConjugateInto(ComplexArrayHolder x) {
        double c, d, re, im;
        int k = offset;
        int m = x.offset;

        for (int i = 0; i < size; i++) {
            c = ((double[]) data)[k++];
            d = ((double[]) data)[k];

            re = c * ((double[]) x.data)[m++] + d * ((double[]) x.data)[m];
            ((double[]) data)[k - 1] = re;
            im = d * ((double[]) x.data)[m - 1] + c * -((double[]) x.data)[m++];

            ((double[]) data)[k++] = im;
        }
    }

    /**
     * Element i's real part sits at offset + 2i. For example, offset 6 and index 1 give slot 8.
     */
    public final int realIndex(int index) {
        index = (index << 1) + offset;
        return index;
    }

    /**
     * The imaginary part always follows its real part directly, at offset + 2i + 1.
     */
    public final int imagIndex(int index) {
        index = (index << 1) + offset + 1;
        return index;
    }

    public final double getReal(int index) {
        int bitIndex = (index << 1) + offset;
        double real = ((double[]) data)[bitIndex];
        return real;
    }

    public final double getImag(int index) {
        int h = (index << 1) + offset + 1;
        double imag = ((double[]) data)[h];
        return imag;
    }

    public final void setReal(double real, int index) {
        int h = (index << 1) + offset;
        ((double[]) data)[h] = real;
    }

    public final void setImag(double imag, int index) {
        int h = (index << 1) + offset + 1;
        ((double[]) data)[h] = imag;
    }

    /**
     * In the interface roles, size and offset are returned as they are; what b(), e() and g() mean
     * is set by those interfaces.
     */
    @Override
    public final int b() {
        return this.size;
    }

    /**
     * In the animation-spec role, value and velocity come straight from the m0_2 held in data.
     */
    @Override
    public t_2 getValueFromNanos(long playTimeNanos, t_2 initialValue, t_2 targetValue, t_2 initialVelocity) {
        return ((m0_2) data).c(playTimeNanos, initialValue, targetValue,
                initialVelocity);
    }

    @Override
    public final int e() {
        return this.offset;
    }

    /**
     * Reads an inset amount from insets into top and adds it to the view's stored base sizes. A
     * negative size leaves the height alone. For example, with size 56, offset 8 and top 24, the
     * height becomes 80 and the top padding 32. The insets are returned unchanged so they keep
     * propagating.
     */
    @Override
    public D0_2 f(View v, D0_2 insets) {
        int top = insets.a.f(7).b;
        View view = (View) data;
        int height = size;
        if (height >= 0) {
            view.getLayoutParams().height = height + top;
            view.setLayoutParams(view.getLayoutParams());
        }
        view.setPadding(view.getPaddingLeft(), offset + top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    /**
     * A size of -1 is a marker that defers to the h2.p_2 in data instead of a stored number.
     */
    @Override
    public final int g() {
        if (size == -1) {
            return ((h2.p_2) data).y();
        } else return size;
    }

    @Override
    public t_2 getVelocityFromNanos(long playTimeNanos, t_2 initialValue, t_2 targetValue, t_2 initialVelocity) {
        return ((m0_2) data).h(
                playTimeNanos,
                initialValue,
                targetValue,
                initialVelocity);
    }

    /**
     * offset + size is scaled by one million. For example, 300 and 50 give 350,000,000 ns.
     */
    @Override
    public long getDurationNanos(t_2 initialValue, t_2 targetValue, t_2 initialVelocity) {
        long duration = (long) (offset + size) * 1000_000L;
        return duration;
    }

    /**
     * Expects the kind-8 shape, with a b4.u_2 in data.
     */
    @Override
    public final j2.f_2 j() {
        return new j2.l(size, offset, (b4.u_2) data);
    }

    /**
     * Synchronized so that concurrent callers share one cached lookup.
     */
    public final synchronized int getPlayServicesVersion() {
        // 0 means not fetched. A failed lookup leaves it 0, so the next call tries again.
        if (size == 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = vf.b_2.a((Context) data).i(0, "com.google.android.gms");
            } catch (PackageManager.NameNotFoundException e) {
                String valueOf = String.valueOf(e);
                StringBuilder sb = new StringBuilder(valueOf.length() + 23);
                sb.append("Failed to find package ");
                sb.append(valueOf);
                Log.w("Metadata", sb.toString());
            }
            if (packageInfo != null) {
                size = packageInfo.versionCode;
            }
        }
        return size;
    }

    /**
     * The first non-zero result is cached in offset. The permission-denied path returns 0 without
     * caching, so it is checked again next time.
     */
    public synchronized int getIidSource() {
        if (offset != 0) {
            return offset;
        }
        Context context = (Context) data;
        PackageManager packageManager = context.getPackageManager();
        // -1 is PackageManager.PERMISSION_DENIED for the SEND permission held by the Play services
        // package.
        if (vf.b_2.a(context).I.getPackageManager().checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms") == -1) {
            Log.e("Metadata", "Google Play services missing or without correct permission.");
            return 0;
        }
        Intent intent = new Intent("com.google.iid.TOKEN_REQUEST");
        intent.setPackage("com.google.android.gms");
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
        // Both outcomes cache and return 2. Only the log message differs when no receiver handles
        // the token request intent.
        if (queryBroadcastReceivers != null && !queryBroadcastReceivers.isEmpty()) {
            this.offset = 2;
            return 2;
        }
        this.offset = 2;
        Log.w("Metadata", "Failed to resolve IID implementation package, falling back");
        return 2;
    }

    /**
     * Appends to an array that grows on demand, with size as the count and offset as the capacity.
     * A null array starts at capacity 10.
     */
    public final void push(Me.f_2 frame) {
        int t = size;
        if (t < offset) {
            ((Me.f_2[]) data)[size++] = frame;
        } else if (((Me.f_2[]) data) == null) {
            offset = 10;
            data = new Me.f_2[10];
            ((Me.f_2[]) data)[size++] = frame;
        } else {
            // Growth adds half the capacity, clamped to 20..4000. For example, capacities go 10 →
            // 30 → 50 → 75, and the step stays at 4000 once the capacity reaches 8000.
            offset += (Math.min(4000, Math.max(20, offset >> 1)));
            data = Arrays.copyOf(((Me.f_2[]) data), offset);
            ((Me.f_2[]) data)[size++] = frame;
        }
    }

    /**
     * Same growth rules as push(), but stores Iterator entries.
     */
    public final void pushIterator(Iterator it) {
        int t = size;
        if (t < offset) {
            ((Iterator[]) data)[size++] = it;
        } else if (((Iterator[]) data) == null) {
            offset = 10;
            data = new Iterator[10];
            ((Iterator[]) data)[size++] = it;
        } else {
            offset += (Math.min(4000, Math.max(20, offset >> 1)));
            data = Arrays.copyOf(((Iterator[]) data), offset);
            ((Iterator[]) data)[size++] = it;
        }
    }

    /**
     * Allocates two doubles per complex element, with element 0 starting at index 0.
     */
    public ComplexArrayHolder(int size) {
        this.data = new double[size << 1];
        this.size = size;
        this.offset = 0;
    }

    /**
     * Creates a view that shares other's array instead of copying it, so writes show up in both.
     * For example, start 3 and end 7 give 4 elements, with the first real part at slot 6.
     */
    public ComplexArrayHolder(ComplexArrayHolder other, int start, int end) {
        this.size = end - start;
        this.data = (double[]) other.data;
        this.offset = start << 1;
    }

    public ComplexArrayHolder() {
        // empty default constructor
    }

}
