package json

/** Names the JSON field a property is read from (the field names here are the property names, as Gson reads them). */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class JsonField(val value: String)
