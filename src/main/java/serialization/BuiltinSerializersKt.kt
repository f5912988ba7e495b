package serialization

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import serializers.BooleanArraySerializer
import serializers.BooleanSerializer
import serializers.ByteArraySerializer
import serializers.ByteSerializer
import serializers.CharArraySerializer
import serializers.CharSerializer
import serializers.DoubleArraySerializer
import serializers.DoubleSerializer
import serializers.FloatArraySerializer
import serializers.FloatSerializer
import serializers.IntArraySerializer
import serializers.IntSerializer
import serializers.ListSerializer
import serializers.LongArraySerializer
import serializers.LongSerializer
import serializers.MapEntrySerializer
import serializers.MapSerializer
import serializers.NullableSerializer
import serializers.PairSerializer
import serializers.ReferenceArraySerializer
import serializers.ShortArraySerializer
import serializers.ShortSerializer
import serializers.StringSerializer
import serializers.TripleSerializer
import serializers.UByteSerializer
import serializers.UIntSerializer
import serializers.ULongSerializer
import serializers.UShortSerializer
import serializers.UnitSerializer

/**
 * Unit has no companion object, so this serializer hangs off the Unit value itself.
 */
public val Unit.unitSerializer: KSerializer<Unit> get() = UnitSerializer

/**
 * Calling it on the companion lets callers write Boolean.booleanSerializer, and every call returns
 * the same serializer object.
 */
public val Boolean.Companion.booleanSerializer: KSerializer<Boolean> get() = BooleanSerializer

public val Byte.Companion.byteSerializer: KSerializer<Byte> get() = ByteSerializer

public val Char.Companion.charSerializer: KSerializer<Char> get() = CharSerializer

public val Double.Companion.doubleSerializer: KSerializer<Double> get() = DoubleSerializer

public val Float.Companion.floatSerializer: KSerializer<Float> get() = FloatSerializer

public val Int.Companion.intSerializer: KSerializer<Int> get() = IntSerializer

public val Long.Companion.longSerializer: KSerializer<Long> get() = LongSerializer

public val Short.Companion.shortSerializer: KSerializer<Short> get() = ShortSerializer

public val String.Companion.stringSerializer: KSerializer<String> get() = StringSerializer

/**
 * Arrays need their element class at runtime to be created, which generic erasure hides. E may be
 * the nullable form of T.
 */
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> =
    ReferenceArraySerializer(kClass, elementSerializer)

/**
 * Primitive array types have no companion to extend, so their serializers are top-level values.
 */
public val booleanArraySerializer: KSerializer<BooleanArray> get() = BooleanArraySerializer

public val byteArraySerializer: KSerializer<ByteArray> get() = ByteArraySerializer

public val charArraySerializer: KSerializer<CharArray> get() = CharArraySerializer

public val doubleArraySerializer: KSerializer<DoubleArray> get() = DoubleArraySerializer

public val floatArraySerializer: KSerializer<FloatArray> get() = FloatArraySerializer

public val intArraySerializer: KSerializer<IntArray> get() = IntArraySerializer

/**
 * Generic containers get a new serializer on each call, built from the element serializers passed
 * in.
 */
public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> =
    ListSerializer(elementSerializer)

public val longArraySerializer: KSerializer<LongArray> get() = LongArraySerializer

public fun <K, V> mapEntrySerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

public fun <K, V> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)

public fun <K, V> pairSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Pair<K, V>> = PairSerializer(keySerializer, valueSerializer)

public val shortArraySerializer: KSerializer<ShortArray> get() = ShortArraySerializer

public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

// A serializer whose descriptor is already nullable is returned unchanged.
public fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> = if (descriptor.isNullable) {
    // The cast only changes the declared type, since a nullable descriptor means nulls are already
    // handled.
    @Suppress("UNCHECKED_CAST")
    this as KSerializer<T?>
} else {
    // Otherwise this serializer is wrapped so the result is typed for T?.
    NullableSerializer(this)
}

/**
 * Annotating with the experimental marker makes callers of these serializers opt in as well.
 */
@ExperimentalUnsignedTypes
public val UByte.Companion.uByteSerializer: KSerializer<UByte> get() = UByteSerializer

@ExperimentalUnsignedTypes
public val UInt.Companion.uIntSerializer: KSerializer<UInt> get() = UIntSerializer

@ExperimentalUnsignedTypes
public val ULong.Companion.uLongSerializer: KSerializer<ULong> get() = ULongSerializer

@ExperimentalUnsignedTypes
public val UShort.Companion.uShortSerializer: KSerializer<UShort> get() = UShortSerializer
