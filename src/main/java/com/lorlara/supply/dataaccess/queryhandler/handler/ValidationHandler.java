/*
 * Validates every item gathered for validation, whatever the query type, and passes partialResult
 * through when nothing is violated.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.Messages;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Checks the Bean Validation constraints of each item to validate, and of each element of a
 * collection; a violation is refused with status 400.
 */
public class ValidationHandler implements DAOOperation {

	/**
	 * The validator is built once and shared by all calls; Bean Validation validators are
	 * thread-safe.
	 */
	private static final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// All violations are gathered before throwing, so one 400 lists them all. With two
		// violations the message reads 'Validation failed: name <message> quantity <message>'.
		StringBuilder violations = new StringBuilder();
		for (Object item : conf.getItemsToValidate()) {
			// A collection is checked element by element, because validating the collection object
			// itself would not reach its elements' constraints.
			Collection<?> elements = item instanceof Collection ? (Collection<?>) item : Collections.singletonList(item);
			for (Object element : elements) {
				for (ConstraintViolation<Object> violation : validator.validate(element)) {
					violations.append(' ').append(violation.getPropertyPath()).append(' ').append(violation.getMessage());
				}
			}
		}
		if (violations.length() > 0) {
			throw new SupplyException(Messages.VALIDATION_FAILED + violations, 400);
		}
		return partialResult;
	}
}
