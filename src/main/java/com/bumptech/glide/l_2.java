package com.bumptech.glide;

import e2.TransitionFactory;
import e2.Transitions;
import g2.Util;

/**
 * A base class holding the transition factory used for a given resource type.
 *
 * @param <CHILD> The concrete subclass of {@link l_2}, returned by {@link #clone()}.
 * @param <TranscodeType> The type of resource the transition applies to.
 */
public abstract class l_2<CHILD extends l_2<CHILD, TranscodeType>,
        TranscodeType> implements Cloneable {
    /**
     * Starts as the default factory from Transitions, so b() returns that until something assigns
     * a different one.
     */
    public TransitionFactory<? super TranscodeType> a = Transitions.defaultFactory();

    @Override
    @SuppressWarnings("unchecked")
    public final CHILD clone() {
        try {
            // Object.clone is shallow, so the copy shares this factory instance with the original.
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should never happen!
            throw new RuntimeException(e);
        }
    }
    /**
     * Returns the current {@link TransitionFactory}.
     */
    public final TransitionFactory<? super TranscodeType> b() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the factory, so any two l_2 subclasses with equal factories
        // compare equal, whatever their CHILD type.
        if (o instanceof l_2) {
            final l_2<?, ?> other = (l_2<?, ?>) o;
            return Util.bothNullOrEqual(a, other.a);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return a != null ? a.hashCode() : 0;
    }
}
