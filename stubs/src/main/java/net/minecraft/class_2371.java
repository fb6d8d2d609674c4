// Stand-in for Minecraft (not served here): DefaultedList, a fixed-size list filled with a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public class class_2371<E> extends AbstractList<E> {
    private final Object[] elements;

    private class_2371(Object[] elements) {
        this.elements = elements;
    }

    /**
     * Accepts a null default or element, unlike Minecraft, which rejects null in both ofSize and
     * set.
     */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] elements = new Object[size];
        Arrays.fill(elements, defaultValue);
        return new class_2371<>(elements);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) elements[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E element) {
        E old = (E) elements[index];
        elements[index] = element;
        return old;
    }

    @Override
    public int size() {
        return elements.length;
    }
}
