/*
 * Recognizes interface functions that match java.lang.Object's equals, hashCode or toString by
 * name and parameters.
 */
package overrides

/**
 * Only the first parameter is checked, so equals matches whenever its first parameter's class is
 * java.lang.Object, whatever parameters follow.
 */
private fun hasObjectParameter(functionDescriptor: FunctionDescriptor): Boolean {
	val parameterDescriptor = functionDescriptor.valueParameters.firstOrNull() ?: return false
	val classType = parameterDescriptor.type as? ClassType2 ?: return false
	val classifier = classType.classifier
	if (classifier !is ClassDescriptor) return false
	return classifier.fqName?.b() == "java.lang.Object"
}

private fun isObjectMethodOverride(functionDescriptor: FunctionDescriptor): Boolean {
	return when (functionDescriptor.name.b()) {
		"equals" -> hasObjectParameter(functionDescriptor)
		"hashCode", "toString" -> functionDescriptor.valueParameters.isEmpty()
		else -> false
	}
}

fun isTrivialObjectOverride(declarationDescriptor: DeclarationDescriptor): Boolean {
	return declarationDescriptor.containingClass.isInterface &&
			declarationDescriptor is FunctionDescriptor &&
			isObjectMethodOverride(declarationDescriptor)
}
