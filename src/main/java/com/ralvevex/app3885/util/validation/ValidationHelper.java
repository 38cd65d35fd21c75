package com.ralvevex.app3885.util.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups validators. isValid() runs every validator, so all failing fields show their errors at
 * once, and is true only when each of them passes.
 */
public class ValidationHelper extends BaseValidator {

    private final List<BaseValidator> validators = new ArrayList<>();

    public ValidationHelper add(BaseValidator validator) {
        validators.add(validator);
        return this;
    }

    @Override
    public boolean isValid() {
        boolean isValid = true;
        for (BaseValidator validator : validators) {
            isValid &= validator.isValid();
        }
        return isValid;
    }
}
