package app.metadata

import hj.b
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.z0_2
import kotlin.reflect.jvm.internal.impl.load.java.a0_2
import kotlin.reflect.jvm.internal.impl.load.java.b0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.r_2

object AnnotationClassifier {
    /**
     * Built once when the object loads; the six ids are collected into a set, so order and
     * duplicates do not matter.
     */
    private val annotationClassIds: Set<b> =
        listOf(
            b0_2.a,
            b0_2.k,
            b0_2.l,
            b0_2.d,
            b0_2.f,
            b0_2.i,
        ).map(b::m).toSet()
    private val repeatableAnnotation: b = b.m(b0_2.j)

    fun getRepeatableAnnotation(): b {
        return repeatableAnnotation
    }

    fun getAnnotationClassIds(): Set<b> {
        return annotationClassIds
    }

    fun hasRetentionAnnotation(klass: r_2): Boolean {
        // The Ref box lets the visitor write its result back into this call.
        val found = Ref.BooleanRef()
        klass.d(RetentionVisitor(found), null)
        return found.element
    }

    private class RetentionVisitor(private val found: Ref.BooleanRef) : r_2.c_2 {
        override fun a(
            classId: b,
            source: z0_2
        ): r_2.a_2? {
            // Once set, the flag is never cleared, so a single match keeps the result true.
            if (classId == a0_2.a.a()) {
                found.element = true
            }

            return null
        }

        override fun visitEnd() {
            // nothing to do
        }
    }
}
