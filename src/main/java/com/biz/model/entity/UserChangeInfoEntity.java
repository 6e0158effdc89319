/*
 * Holds profile edits in which a null field means unchanged; changeUserEntity copies only the
 * non-null ones onto a UserEntity.
 */
package com.biz.model.entity;

/**
 * 个人资料修改项（未设置的项为 null，不修改）
 */
public class UserChangeInfoEntity {
    public String nickName;
    public String sex;
    public String birthday;
    public String email;

    /**
     * 把修改项写到本地用户上
     */
    public void changeUserEntity(UserEntity userEntity) {
        // An empty string is not null, so it does overwrite the user's value.
        if (nickName != null) {
            userEntity.nickName = nickName;
        }
        if (sex != null) {
            userEntity.sexType = sex;
        }
        if (birthday != null) {
            userEntity.birthday = birthday;
        }
        if (email != null) {
            userEntity.email = email;
        }
    }
}
