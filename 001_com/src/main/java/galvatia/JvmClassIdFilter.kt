/*
 * Tests whether a compiled Kotlin class carries a particular class annotation. It walks the
 * class's annotations with a visitor that sets a shared boolean. It also exposes precomputed
 * ClassId values built with ClassId.topLevel from names in t_2.
 */
package galvatia

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.s_2
import kotlin.reflect.jvm.internal.impl.load.java.t_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

/*

# JvmClassIdFilter

字段:
  - classIds Set<ClassId>
  - targetClassId ClassId

函数:
  - containsTargetAnnotation(klass: KotlinJvmBinaryClass): Boolean

成员类:
  - AnnotationClassVisitor
*/
object JvmClassIdFilter {
    /**
     * Six top-level ClassIds; toSet removes any duplicates.
     */
    val classIds = listOf(
        t_2.a,
        t_2.l,
        t_2.m,
        t_2.d,
        t_2.f,
        t_2.i,
    ).map {
        ClassId.topLevel(it)
    }.toSet()

    val targetClassId: ClassId = ClassId.topLevel(t_2.j)

    fun containsTargetAnnotation(klass: KotlinJvmBinaryClass): Boolean {
        // The BooleanRef is the mutable holder shared with the visitor. It starts false and is
        // read after the annotations have loaded.
        val ref = Ref.BooleanRef()
        klass.loadClassAnnotations(AnnotationClassVisitor(ref), null)
        return ref.element
    }

    class AnnotationClassVisitor(
        private val found: Ref.BooleanRef,
    ) : KotlinJvmBinaryClass.AnnotationVisitor {
        override fun visitAnnotation(
            classId: ClassId,
            source: SourceElement
        ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            if (classId == s_2.a.a()) {
                found.element = true
            }
            // Returning null skips the annotation's arguments; only its ClassId matters.
            return null
        }

        override fun visitEnd() {
            // do nothing
        }
    }
}
