// Kotlin stdlib, kotlinx.coroutines and kotlinx.serialization internals inlined by R8 into SwitchingFunction kinds 7-14 (type-reference, future, exception-constructor and serial-descriptor lambdas).
// Cannot compile: TypeReference.a, FutureKt.a, ExceptionsConstructorKt.b, SerialDescriptorImpl.b, ObjectSerializer.a, PluginGeneratedSerialDescriptor.a, TripleSerializer.a, SerializersModuleCollector.DefaultImpls.a are R8's private synthetic names.
// Built class instead: kinds 7 to 14 throw IllegalStateException (no code constructs them); the libraries keep their own lambdas.
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 28-29 ---
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 33-41 ---
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.internal.ExceptionsConstructorKt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 43-43 ---
import java.util.concurrent.CompletableFuture
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 204-230 ---
            7 -> {
                // Kinds 7 to 14 forward to library helpers and return their result unchanged.
                return TypeReference.a(target as TypeReference, input as KTypeProjection)
            }
            /**
             * Kind 8 requires a CompletableFuture target, and a null input passes the nullable
             * Throwable cast.
             */
            8 -> {
                return FutureKt.a(target as CompletableFuture<*>, input as Throwable?)
            }
            9 -> {
                // The cast to a function type checks only that target takes one argument, because
                // parameter types are erased. A wrong input type fails when the helper calls
                // target.
                return ExceptionsConstructorKt.b(target as (Throwable) -> Throwable?, input as Throwable)
            }
            10 -> {
                // Kinds 10 and 12 need a boxed Int input, and a null or a value of any other type
                // fails the cast before the helper runs.
                val index = input as Int
                return SerialDescriptorImpl.b(target as SerialDescriptorImpl, index)
            }
            11 -> {
                // The input must be a ClassSerialDescriptorBuilder, which the helper receives
                // together with the ObjectSerializer.
                return ObjectSerializer.a(target as ObjectSerializer<*>, input as ClassSerialDescriptorBuilder)
            }
            12 -> {
                val index = input as Int
                return PluginGeneratedSerialDescriptor.a(target as PluginGeneratedSerialDescriptor, index)
            }
            13 -> {
                // The TripleSerializer helper receives the same builder type as kind 11.
                return TripleSerializer.a(target as TripleSerializer<*, *, *>, input as ClassSerialDescriptorBuilder)
            }
            14 -> {
                // Only the list itself is cast, not its elements, so a wrong element type shows up
                // only inside the helper.
                return SerializersModuleCollector.DefaultImpls.a(target as KSerializer<*>, input as List<*>)
            }
