UPDATE item SET name = :name, modifiedBy = :modifiedBy, modifiedAt = :modifiedAt WHERE id = :id
