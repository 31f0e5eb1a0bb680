/*
 * Supplies a fixed set of annotation class ids and checks whether a compiled class carries the
 * repeatable-container meta-annotation. Both ids are built once, when the object initializes, from
 * top-level names of standard JVM annotations. hasRetentionAnnotation walks the class's
 * annotations with a visitor that sets a shared boolean flag when it finds a match.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

object AnnotationClassifier {
    private val annotationClassIds: Set<ClassId> =
        listOf(
            JvmAnnotationNames.METADATA_FQ_NAME,
            JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
            JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
            JvmAnnotationNames.TARGET_ANNOTATION,
            JvmAnnotationNames.RETENTION_ANNOTATION,
            JvmAnnotationNames.DOCUMENTED_ANNOTATION,
        ).map(ClassId::topLevel).toSet()
    private val repeatableAnnotation: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    fun getRepeatableAnnotation(): ClassId {
        return repeatableAnnotation
    }

    fun getAnnotationClassIds(): Set<ClassId> {
        return annotationClassIds
    }

    fun hasRetentionAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        // A Ref lets the visitor write a flag that this method reads after loading finishes; the
        // flag stays false if no annotation matches.
        val found = Ref.BooleanRef()
        klass.loadClassAnnotations(RetentionVisitor(found), null)
        return found.element
    }

    private class RetentionVisitor(private val found: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {
        override fun visitAnnotation(
            classId: ClassId,
            source: SourceElement
        ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            // Only the repeatable-container meta-annotation sets the flag. Returning null tells
            // the loader to skip that annotation's arguments.
            if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
                found.element = true
            }

            return null
        }

        override fun visitEnd() {
            // nothing to do
        }
    }
}
