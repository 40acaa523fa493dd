package converter;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.flow.Stage;

/** Stores a Stage as its value. */
public class ModeConverter implements PropertyConverter<Stage, Integer> {

    @Override
    public Stage convertToEntityProperty(Integer databaseValue) {
        return databaseValue == null ? null : Stage.fromValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(Stage entityProperty) {
        return entityProperty == null ? null : entityProperty.getValue();
    }
}
